/*
 * Callers on any thread add events to an unbounded queue, and this one daemon thread takes them in
 * arrival order. For each event it turns the data map into text parameters and calls the event's
 * owner. Nothing is sent until start() has been called, and the thread ends only when interrupted.
 * Tracker settings come from a fixed table looked up by tracker id.
 */
package com.garlavo.android.tracking.dispatch;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The event sink shared by all trackers: events are queued by the caller and handed, in order and
 * with their values as text, to the tracker that made them on this thread.
 */
public class Dispatcher extends Thread {

    /**
     * Settings of each tracker by its id.
     */
    private static final Map<String, Map<String, String>> TRACKER_CONFIG = new HashMap<>();

    static {
        Map<String, String> qos = new HashMap<>();
        qos.put("VOD_MILESTONES", "25,50,75");
        qos.put("OVER_SEEK_MILESTONE", "false");
        // Seconds of playback each media heartbeat covers, and the step they are counted in.
        qos.put("LIVE_DURATION", "60");
        qos.put("VOD_DURATION", "60");
        qos.put("TIME_INTERVAL", "5");
        // Wrapped read-only so a caller of getTrackerConfig cannot change the settings that every
        // tracker shares.
        TRACKER_CONFIG.put("js/qos.js", Collections.unmodifiableMap(qos));
    }

    private final BlockingQueue<TrackingEvent> queue = new LinkedBlockingQueue<>();

    public Dispatcher(Context context) {
        super("NLTracking-Dispatcher");
        setDaemon(true);
    }

    public void dispatch(TrackingEvent event) {
        // add never blocks on this unbounded queue; a null event is dropped.
        if (event != null) queue.add(event);
    }

    public Map<String, String> getTrackerConfig(String trackerId) {
        Map<String, String> config = TRACKER_CONFIG.get(trackerId);
        // An unknown id gives an empty map, never null; for example "js/ga.js" has no settings
        // here.
        return config != null ? config : Collections.<String, String>emptyMap();
    }

    @Override
    public void run() {
        while (true) {
            TrackingEvent event;
            try {
                event = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                event.owner.sendRequest(event, toParams(event.data));
            } catch (RuntimeException e) {
                Logger.error("Dispatcher", "event not sent: " + e);
            }
        }
    }

    /**
     * Values become their text; null values are left out.
     */
    private static Map<String, String> toParams(Map<String, Object> data) {
        Map<String, String> params = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // For example {a=5, b=null} becomes {a="5"}; a null map gives no parameters.
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return params;
    }

    public interface EventSinkListener {
        void sendRequest(TrackingEvent event, Map<String, String> params);
    }
}
