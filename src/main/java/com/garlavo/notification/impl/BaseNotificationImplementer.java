/*
 * Gives each push implementer its persistence and its activity hooks. Init opens the state file
 * and registers, once per instance, an application lifecycle listener that feeds three overridable
 * hooks. The manual activity calls feed the same hooks, with start mapped to resumed and stop to
 * paused. State moves only through loadState and saveState, which report to listeners instead of
 * returning.
 */
package com.garlavo.notification.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.garlavo.notification.storage.AlertStorage;

/**
 * Base of the implementers: the stored state (one file per module name and platform code) and the
 * activity hooks, fed by the application's activity lifecycle and by NotificationApi's
 * onActivityCreate/Start/Stop.
 */
public abstract class BaseNotificationImplementer {

    private AlertStorage storage;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    protected abstract String getModuleName();

    protected abstract String getPlatformCode();

    public void init(Context context) {
        // The file name joins module name and platform code: module "push" and platform "android"
        // give push_android. Calling init again replaces the storage.
        storage = new AlertStorage(context, getModuleName() + "_" + getPlatformCode());

        Context app = context.getApplicationContext();
        // The null check registers the lifecycle callbacks only once per instance, even if init
        // runs again. A context whose application context is not an Application gets no automatic
        // hooks.
        if (lifecycleCallbacks == null && app instanceof Application) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    BaseNotificationImplementer.this.onActivityCreated(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    BaseNotificationImplementer.this.onActivityResumed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    BaseNotificationImplementer.this.onActivityPaused(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            ((Application) app).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Hands the stored state (null when none) to the listener.
     */
    public void loadState(AlertStorage.RestoreListener listener) {
        // Before init there is no storage, so the listener gets null, the same as when nothing is
        // stored.
        Object state = storage == null ? null : storage.read();
        if (listener != null) {
            listener.restoreState(state);
        }
    }

    public void saveState(Object state, AlertStorage.EnabledListener listener) {
        // The listener is told whether the write succeeded. Before init it always gets false.
        boolean saved = storage != null && storage.write(state);
        if (listener != null) {
            listener.onEnabledChanged(saved);
        }
    }

    public void onActivityCreate(Activity activity) {
        onActivityCreated(activity);
    }

    /**
     * Start feeds the resumed hook. With both the manual calls and the registered callbacks, the
     * hook can run twice for one activity.
     */
    public void onActivityStart(Activity activity) {
        onActivityResumed(activity);
    }

    public void onActivityStop(Activity activity) {
        onActivityPaused(activity);
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }
}
