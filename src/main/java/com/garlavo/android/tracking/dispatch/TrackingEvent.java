package com.garlavo.android.tracking.dispatch;

import java.util.Map;

/**
 * One event on its way through the {@link Dispatcher} to the tracker that made it.
 */
public class TrackingEvent {

    public final String trackerId;
    public final Map<String, Object> data;
    public final Dispatcher.EventSinkListener owner;

    /**
     * True for the numbered messages of a media session.
     */
    public final boolean session;

    /**
     * Sent along with the data, after the filter has passed it.
     */
    public Map<String, String> extraParams;

    /**
     * The track type the event must have to be sent; null sends every event.
     */
    public String filter;

    private TrackingEvent(String trackerId, Map<String, Object> data, Dispatcher.EventSinkListener owner,
                          boolean session) {
        this.trackerId = trackerId;
        this.data = data;
        this.owner = owner;
        this.session = session;
    }

    public static TrackingEvent create(String trackerId, Map<String, Object> data,
                                       Dispatcher.EventSinkListener owner) {
        return new TrackingEvent(trackerId, data, owner, false);
    }

    public static TrackingEvent createSession(String trackerId, Map<String, Object> data,
                                              Dispatcher.EventSinkListener owner) {
        return new TrackingEvent(trackerId, data, owner, true);
    }
}
