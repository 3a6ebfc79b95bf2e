/*
 * Every callback method is final, so a subclass cannot catch create, start, stop, save-state or
 * destroy. It sees only resume and pause, through hooks it may leave empty.
 */
package com.garlavo.app.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garlavo.engine.application.lifecycle.ActivityLifecycle;

/**
 * An {@link ActivityLifecycle.ActivityCallback} whose resume and pause go to
 * onActivityResumed/onActivityPaused to override; the other callbacks do nothing.
 */
public abstract class ActivityObserver implements ActivityLifecycle.ActivityCallback {

    @Override
    public final void onCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onStarted(Activity activity) {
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
    }

    @Override
    public final void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onDestroyed(Activity activity) {
    }

    /**
     * The default hooks do nothing, so a subclass overrides only the one it needs.
     */
    public void onActivityResumed(Activity activity) {}

    public void onActivityPaused(Activity activity) {}
}
