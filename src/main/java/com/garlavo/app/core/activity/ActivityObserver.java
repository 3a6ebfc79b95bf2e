package com.garlavo.app.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garlavo.engine.application.lifecycle.ActivityLifecycle;

/**
 * An {@link ActivityLifecycle.ActivityCallback} with empty onActivityXxx methods to override;
 * each callback goes to its onActivityXxx method.
 */
public abstract class ActivityObserver implements ActivityLifecycle.ActivityCallback {

    @Override
    public final void onCreated(Activity activity, Bundle savedInstanceState) {
        onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public final void onStarted(Activity activity) {
        onActivityStarted(activity);
    }

    @Override
    public final void onResumed(Activity activity) {
        onActivityResumed(activity);
    }

    @Override
    public final void onPaused(Activity activity) {
        onActivityPaused(activity);
    }

    @Override
    public final void onStopped(Activity activity) {
        onActivityStopped(activity);
    }

    @Override
    public final void onSaveInstanceState(Activity activity, Bundle outState) {
        onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public final void onDestroyed(Activity activity) {
        onActivityDestroyed(activity);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    public void onActivityStarted(Activity activity) {}

    public void onActivityResumed(Activity activity) {}

    public void onActivityPaused(Activity activity) {}

    public void onActivityStopped(Activity activity) {}

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    public void onActivityDestroyed(Activity activity) {}
}
