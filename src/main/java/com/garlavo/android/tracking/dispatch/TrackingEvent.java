/*
 * Carries a data map and the listener that will send it; the dispatcher reads the data only when
 * it takes the event from its queue.
 */
package com.garlavo.android.tracking.dispatch;

import java.util.Map;

/**
 * One event on its way through the {@link Dispatcher} to the tracker that made it. An event and a
 * media session's event travel alike.
 */
public class TrackingEvent {

    public final Map<String, Object> data;
    public final Dispatcher.EventSinkListener owner;

    /**
     * Sent along with the data, after the filter has passed it.
     */
    public Map<String, String> extraParams;

    /**
     * The track type the event must have to be sent; null sends every event.
     */
    public String filter;

    private TrackingEvent(Map<String, Object> data, Dispatcher.EventSinkListener owner) {
        // The map is kept, not copied, so changes the caller makes before the event is sent appear
        // in what is sent.
        this.data = data;
        this.owner = owner;
    }

    public static TrackingEvent create(String trackerId, Map<String, Object> data,
                                       Dispatcher.EventSinkListener owner) {
        return new TrackingEvent(data, owner);
    }

    public static TrackingEvent createSession(String trackerId, Map<String, Object> data,
                                              Dispatcher.EventSinkListener owner) {
        return create(trackerId, data, owner);
    }
}
