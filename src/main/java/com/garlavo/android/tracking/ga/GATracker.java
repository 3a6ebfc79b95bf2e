/*
 * A listener that is enabled only when it has a non-empty tracking id. Its onEvent writes the id
 * and the event's parameters to the debug log, which shows nothing while Logger is disabled. Every
 * lifecycle callback is empty. Instances come only from Builder, which copies the id it was given,
 * possibly null.
 */
package com.garlavo.android.tracking.ga;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garlavo.android.tracking.config.ParamMap;
import com.garlavo.android.tracking.core.TrackingListener;
import com.garlavo.android.tracking.dispatch.Logger;

/**
 * Google Analytics tracker. No Google Analytics client is part of the app, so events are only
 * logged; it is enabled when a tracking id is set.
 */
public class GATracker implements TrackingListener {

    private final String trackingId;

    private GATracker(Builder builder) {
        this.trackingId = builder.trackingId;
    }

    @Override
    public String getName() {
        // The name and id are fixed strings; the id "js/ga.js" has no entry in Dispatcher's
        // settings table.
        return "nl.lib.tracker.ga";
    }

    @Override
    public String getId() {
        return "js/ga.js";
    }

    @Override
    public boolean isEnabled() {
        // A null id and an empty id both leave the tracker disabled.
        return !TextUtils.isEmpty(trackingId);
    }

    @Override
    public void onEvent(ParamMap map) {
        Logger.debug("GA", trackingId + " " + map);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onEnterForeground() {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onResumeSession() {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onPauseSession() {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onExitApp() {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    public static class Builder {

        private String trackingId;

        public Builder(Context context) {
        }

        public Builder setTrackingId(String trackingId) {
            // Returns the builder so calls can be chained; a later call replaces the id.
            this.trackingId = trackingId;
            return this;
        }

        public GATracker build() {
            return new GATracker(this);
        }
    }
}
