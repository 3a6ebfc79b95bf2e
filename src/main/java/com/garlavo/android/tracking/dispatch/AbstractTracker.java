/*
 * Base for trackers that hand TrackingEvent objects to a Dispatcher sink. Whether a sink has been
 * set decides if the tracker is enabled: without one, sends are dropped and the config is empty.
 * Helpers build plain or session events tagged with this tracker's getId(), and every lifecycle
 * callback is a no-op for subclasses to override.
 */
package com.garlavo.android.tracking.dispatch;

import android.app.Activity;
import android.content.Context;

import com.garlavo.android.tracking.core.TrackingListener;

import java.util.Collections;
import java.util.Map;

public abstract class AbstractTracker implements TrackingListener, Dispatcher.EventSinkListener {

    /**
     * Null until setSink is called; setting null later disables the tracker again.
     */
    private Dispatcher sink;
    protected final Context context;

    public AbstractTracker(Context context) {
        this.context = context;
    }

    public void setSink(Dispatcher sink) {
        this.sink = sink;
    }

    public void send(TrackingEvent info) {
        // Silently drops the event while no sink is set, so callers need no null check.
        if (isEnabled()) sink.dispatch(info);
    }

    public TrackingEvent newEvent(Map<String, Object> data) {
        return TrackingEvent.create(getId(), data, this);
    }

    public TrackingEvent newSessionEvent(Map<String, Object> data) {
        return TrackingEvent.createSession(getId(), data, this);
    }

    public void sendEvent(Map<String, Object> data) {
        send(newEvent(data));
    }

    public void sendSessionEvent(Map<String, Object> data) {
        send(newSessionEvent(data));
    }

    public abstract VideoTracker createTracker();

    public Map<String, String> getConfig() {
        // Returns an empty map while disabled, so a VideoTracker built then sees null for every
        // config key.
        return isEnabled() ? sink.getTrackerConfig(getId()) : Collections.<String, String>emptyMap();
    }

    @Override
    public void onResumeSession() {
        //empty
    }

    @Override
    public void onPauseSession() {
        //empty
    }

    @Override
    public void onEnterForeground() {
        //empty
    }

    @Override
    public void onExitApp() {
        //empty
    }

    @Override
    public void onCreate(Activity activity) {
        //default empty
    }

    @Override
    public void onStart(Activity activity) {
        //default empty
    }

    @Override
    public void onResume(Activity activity) {
        //default empty
    }

    @Override
    public void onPause(Activity activity) {
        //default empty
    }

    @Override
    public void onStop(Activity activity) {
        //default empty
    }

    @Override
    public void onDestroy(Activity activity) {
        //default empty
    }

    @Override
    public boolean isEnabled() {
        return sink != null;
    }

    public Context getContext() {
        return context;
    }

    public static class ContextHolder {

        public final Context appContext;

        public ContextHolder(Context context) {
            // Holds the application context of the given context rather than the context itself,
            // so an Activity passed in is not kept.
            appContext = context.getApplicationContext();
        }

    }
}
