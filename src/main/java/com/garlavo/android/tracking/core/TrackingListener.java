package com.garlavo.android.tracking.core;

import android.app.Activity;

import com.garlavo.android.tracking.config.ParamMap;

/**
 * The tracking sdk events listener, The tracking dispatcher will receive events and dispatch all events to the
 * attached implementations.
 */
public interface TrackingListener {

    /**
     * The name of this listener should probably be simple and unique.
     */
    String getName();

    /**
     * The id of this listener.
     */
    String getId();

    /**
     * Determine if a listener is enable now.
     */
    boolean isEnabled();

    void onCreate(Activity activity);

    void onEnterForeground();

    void onResume(Activity activity);

    /**
     * Called by TrackingManager when an activity starts again after all had stopped, or when a
     * tracker is added while one is started.
     */
    void onResumeSession();

    void onEvent(ParamMap map);

    void onPause(Activity activity);

    /**
     * Called once the last started activity stops.
     */
    void onPauseSession();

    void onStop(Activity activity);

    /**
     * Called once the last created activity is destroyed.
     */
    void onExitApp();

    void onStart(Activity activity);

    void onDestroy(Activity activity);
}
