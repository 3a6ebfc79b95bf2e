/*
 * Fans each playback step out to a shared MediaCollector and to every registered VideoTracker.
 * Most track methods first update the collector, then take one snapshot of the collector's event
 * data and give each listener its own HashMap copy of it. startSession must come first: it opens
 * the collector with a copy of the MediaEvent, and trackEnd releases it and clears the session
 * state.
 */
package com.garlavo.android.tracking.dispatch;

import android.content.Context;

import com.garlavo.android.tracking.config.ParamMap;
import com.garlavo.android.tracking.config.request.MediaEvent;
import com.garlavo.android.tracking.core.Tracker;
import com.garlavo.android.tracking.core.TrackingData;
import com.garlavo.android.tracking.media.MediaCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrackingDispatcher implements Tracker {

    /**
     * Created once per dispatcher and attached to every listener, so all listeners share the same
     * collector.
     */
    private MediaCollector engine;
    private ArrayList<VideoTracker> listeners = new ArrayList<>();

    private MediaEvent currentEvent;
    private ParamMap currentParams;

    public TrackingDispatcher(Context context) {
        engine = new MediaCollector(context);
    }

    public void addListener(VideoTracker listener) {
        // The engine is attached before the listener is added, so the listener has it before any
        // callback.
        listener.attachEngine(engine);
        listeners.add(listener);
    }

    public void startSession(MediaEvent event, TrackingData info) {
        // The collector gets a copy, so later changes to the caller's event do not reach it;
        // listeners still receive the caller's event. A null event gives an empty copy.
        currentEvent = new MediaEvent(event);
        engine.open(currentEvent, info);
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onSessionStart(event, info, new HashMap<>(params));
    }

    public void trackPrepared(int startupTime, String streamType, long duration) {
        engine.onPrepared(startupTime, streamType, duration);
        Map<String, Object> params = snapshot();
        // Each listener gets its own copy, so VideoTracker.onMediaStart putting "_heartbeatValue"
        // into its map does not change the map the next listener sees.
        for (VideoTracker l : listeners) l.onMediaStart(streamType, duration, new HashMap<>(params));
    }

    public void trackPlay() {
        engine.onResume();
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onResume(new HashMap<>(params));
    }

    public void trackPause() {
        engine.onPause();
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onPause(new HashMap<>(params));
    }

    public void trackComplete() {
        engine.onComplete();
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onEnd(new HashMap<>(params));
    }

    public void trackError(String errorCode, String errorMessage) {
        engine.onError(errorCode, errorMessage);
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onError(errorCode, errorMessage, new HashMap<>(params));
    }

    public void trackEvent(String eventName) {
        // Unlike the play and pause paths, this only notifies listeners; the collector is not
        // updated.
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onEvent(eventName, new HashMap<>(params));
    }

    public void trackReset() {
        // Only the collector is told; listeners get no callback for a reset.
        engine.onReset();
    }

    public void trackEnd() {
        // The collector is released and onComplete sent only while a session is open, and clearing
        // currentEvent makes a second call a no-op.
        if (currentEvent != null) {
            engine.onRelease();
            Map<String, Object> params = snapshot();
            for (VideoTracker l : listeners) l.onComplete(new HashMap<>(params));
            currentEvent = null;
            currentParams = null;
        }
    }

    public void trackSeekEnd() {
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onSeekEnd(new HashMap<>(params));
    }

    public void trackSeekStart() {
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onSeekStart(new HashMap<>(params));
    }

    public void trackSeek(long towards) {
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onSeek(towards, new HashMap<>(params));
    }

    public void trackSeekComplete(long position) {
        // A completed seek is passed to the collector as buffering at the new position before
        // listeners are told.
        engine.onBuffering(position);
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onSeekComplete(position, new HashMap<>(params));
    }

    public void trackBitrate(int bitrate) {
        Map<String, Object> params = snapshot();
        for (VideoTracker l : listeners) l.onBitrateChange(bitrate, new HashMap<>(params));
    }

    public void trackCustomEvent(ParamMap params) {
        Map<String, Object> snapshot = snapshot();
        for (VideoTracker l : listeners) l.onCustomEvent(params, new HashMap<>(snapshot));
    }

    private Map<String, Object> snapshot() {
        // Returns an empty map, skipping buildEvent, when there is no engine or no listener;
        // otherwise a read-only view of buildEvent's result, which each caller copies per
        // listener.
        return engine == null || listeners.isEmpty() ?
                Collections.emptyMap() : Collections.unmodifiableMap(engine.buildEvent());
    }

}
