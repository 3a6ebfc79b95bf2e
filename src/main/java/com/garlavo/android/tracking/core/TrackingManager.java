/*
 * Keeps one process-wide instance that holds named tracking listeners and passes Android activity
 * lifecycle callbacks and app events on to them. The callbacks from getLifecycleCallbacks feed the
 * dispatch methods, which count created and started activities to derive app-level signals:
 * onEnterForeground when the first activity is created, onPauseSession when the last started one
 * stops, onResumeSession on the next start after that, and onExitApp when the last one is
 * destroyed. Listeners extending AbstractTracker share one started Dispatcher and can add video
 * trackers through buildReport. getInstance returns null until init has run.
 */
package com.garlavo.android.tracking.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.garlavo.android.tracking.config.DeviceParams;
import com.garlavo.android.tracking.config.ParamMap;
import com.garlavo.android.tracking.config.request.MediaEvent;
import com.garlavo.android.tracking.dispatch.AbstractTracker;
import com.garlavo.android.tracking.dispatch.Dispatcher;
import com.garlavo.android.tracking.dispatch.Logger;
import com.garlavo.android.tracking.dispatch.MediaTrackingAdapter;
import com.garlavo.android.tracking.dispatch.TrackingDispatcher;
import com.garlavo.android.tracking.dispatch.VideoTracker;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrackingManager {

    private static TrackingManager instance;

    /**
     * Only the first call builds the instance and runs the callback; later calls return without
     * invoking their callback.
     */
    public static void init(Context context, InitCallback callback) {
        if (instance == null) {
            instance = new TrackingManager(context.getApplicationContext());
            if (callback != null) {
                callback.onInitialized(instance);
            }
        }
    }

    public static TrackingManager getInstance() {
        return instance;
    }

    private final Context context;

    private final DeviceParams config;

    private final Dispatcher dispatcher;

    /**
     * Insertion-ordered, so listeners are notified in the order they were added; adding under an
     * existing name replaces that listener but keeps its original position.
     */
    private final Map<String, TrackingListener> trackers = new LinkedHashMap<>();

    /**
     * While this map is empty, getIntParam returns the caller's default for every key.
     */
    private Map<String, Integer> intParams = Collections.emptyMap();

    /**
     * Threshold for isLevelEnabled: with 9, level 5 passes and level 10 does not.
     */
    private int level = 9;

    private TrackingManager(Context context) {
        this.context = context.getApplicationContext();
        config = new DeviceParams(context);
        // Started once here, then handed to each AbstractTracker as its sink.
        dispatcher = new Dispatcher(this.context);
        dispatcher.start();
        Log.d("ExampleTracking", "ExampleTracking Framework version 4.4.0-SNAPSHOT");
    }

    /**
     * Enables or disables logging.
     */
    public void setLogging(boolean enabled) {
        Logger.setEnabled(enabled);
    }

    public boolean isLogging() {
        return Logger.isEnabled();
    }

    /**
     * Add a {@link TrackingListener}.
     */
    public TrackingManager addTracker(TrackingListener tracker) {
        return addTracker(tracker.getName(), tracker);
    }

    /**
     * Add a {@link TrackingListener}.
     */
    public TrackingManager addTracker(String name, TrackingListener tracker) {
        trackers.put(name, tracker);
        if (tracker instanceof AbstractTracker) {
            ((AbstractTracker) tracker).setSink(dispatcher);
        }
        // An activity is already started, so the session is live; a listener added late gets
        // onResumeSession now to match the listeners added earlier.
        if (tracker != null && startedCount > 0) {
            tracker.onResumeSession();
        }
        return this;
    }

    public boolean isLevelEnabled(int level) {
        return level <= this.level;
    }

    /**
     * Get an integer config for the tracker.
     */
    public int getIntParam(String key, int defVaule) {
        return intParams.containsKey(key) ? intParams.get(key) : defVaule;
    }

    public DeviceParams getConfig() {
        return config;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Get an instance of {@link Application.ActivityLifecycleCallbacks} that dispatches all activity callbacks to
     * the attached tracking listeners.
     * <p/>
     * This only works on {@link android.os.Build.VERSION_CODES#ICE_CREAM_SANDWICH} and above.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        // Built lazily on the first call; every later call returns the same object.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    dispatchCreated(activity);

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    dispatchStarted(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    dispatchResumed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    dispatchPaused(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    dispatchStopped(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    dispatchDestroyed(activity);
                }
            };
        }
        return lifecycleCallbacks;
    }

    /**
     * Started but not yet stopped activities; zero means no activity is visible.
     */
    private int startedCount = 0;

    private int createdCount = 0;

    /**
     * Set by each counted stop and cleared when the next start happens at a count of zero, so
     * onResumeSession marks a return from the background, not the first start after creation.
     */
    private boolean pendingForeground = false;

    private void dispatchCreated(Activity activity) {
        for (TrackingListener listener : trackers.values()) {
            listener.onCreate(activity);
        }
        // First launch: A is created at count 0, so onEnterForeground fires and pendingForeground
        // is cleared; A's start then sends no onResumeSession.
        if (createdCount == 0) {
            for (TrackingListener listener : trackers.values()) {
                listener.onEnterForeground();
            }
            pendingForeground = false;
        }
        createdCount++;
    }

    private void dispatchStarted(Activity activity) {
        for (TrackingListener listener : trackers.values()) {
            listener.onStart(activity);
        }
        // After Home, A's stop drops startedCount to 0 and sets pendingForeground, so reopening A
        // fires onResumeSession here. Switching from A to B starts B before A stops, so the count
        // never reaches 0.
        if (startedCount == 0 && pendingForeground) {
            pendingForeground = false;
            for (TrackingListener listener : trackers.values()) {
                listener.onResumeSession();
            }
        }
        startedCount++;
    }

    private void dispatchResumed(Activity activity) {
        for (TrackingListener listener : trackers.values()) {
            listener.onResume(activity);
        }
    }

    private void dispatchPaused(Activity activity) {
        for (TrackingListener listener : trackers.values()) {
            listener.onPause(activity);
        }
    }

    private void dispatchStopped(Activity activity) {
        // Ignores a stop without a matching start, so the count never goes below zero.
        if (startedCount > 0) {
            for (TrackingListener listener : trackers.values()) {
                listener.onStop(activity);
            }
            startedCount--;
            if (startedCount == 0) {
                for (TrackingListener listener : trackers.values()) {
                    listener.onPauseSession();
                }
            }
            // Set even while other activities stay started; it is consumed only when startedCount
            // next rises from zero.
            pendingForeground = true;
        }
    }

    private void dispatchDestroyed(Activity activity) {
        // Same guard as in dispatchStopped, keeping createdCount non-negative.
        if (createdCount > 0) {
            for (TrackingListener listener : trackers.values()) {
                listener.onDestroy(activity);
            }
            createdCount--;
            if (createdCount == 0) {
                for (TrackingListener listener : trackers.values()) {
                    listener.onExitApp();
                }
            }
        }
    }

    /**
     * Lifecycle dispatches reach every listener, but events reach only listeners whose isEnabled
     * is true at call time.
     */
    public void dispatchEvent(ParamMap map) {
        for (TrackingListener listener : trackers.values()) {
            if (listener.isEnabled()) {
                listener.onEvent(map);
            }
        }
    }

    public interface InitCallback {
        void onInitialized(TrackingManager tracker);
    }

    /**
     * Build a {@link Tracker} class by the trackers added.
     */
    public Tracker buildReport() {
        // Each call builds a new dispatcher holding the non-null trackers from enabled
        // AbstractTracker listeners, in insertion order.
        TrackingDispatcher tracker = new TrackingDispatcher(context);
        for (TrackingListener listener : trackers.values()) {
            if (listener.isEnabled() && listener instanceof AbstractTracker) {
                VideoTracker videoTracker = ((AbstractTracker) listener).createTracker();
                if (videoTracker != null) {
                    tracker.addListener(videoTracker);
                }
            }
        }
        return tracker;
    }

    /**
     * Create an adapter object for reporting the media event.
     */
    public MediaTrackingAdapter createAdapter(MediaEvent event) {
        return new MediaTrackingAdapter(event);
    }
}
