/*
 * Each add copies the caller's map, tags it with a media action and appends it. takeAll hands over
 * the whole list and starts a new one. All of this happens under one lock, so no event is lost or
 * taken twice.
 */
package com.garlavo.android.tracking.qos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Errors and player events waiting for the next flush; filled on the player's thread and taken
 * on the flush timer's.
 */
class PendingEvents {

    private List<Map<String, Object>> events = new ArrayList<>();

    /**
     * @param started whether the media had started; an error before that is a start-up failure
     */
    public synchronized void addError(boolean started, String code, String message, Map<String, Object> params) {
        // params must not be null, because the copy constructor rejects null.
        Map<String, Object> event = new HashMap<>(params);
        event.put("_mediaAction", "ERROR");
        // A code or message already in params wins over the argument.
        if (!event.containsKey("errorCode")) event.put("errorCode", code);
        if (!event.containsKey("errorMessage")) event.put("errorMessage", message);
        // Stored as the text "true" when the media had not started.
        event.put("startupError", String.valueOf(!started));
        events.add(event);
    }

    public synchronized void addEvent(String eventId, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>(params);
        event.put("_mediaAction", eventId);
        events.add(event);
    }

    /**
     * @return the events waiting, oldest first, or null when there are none
     */
    public synchronized List<Map<String, Object>> takeAll() {
        if (events.isEmpty()) return null;
        List<Map<String, Object>> taken = events;
        events = new ArrayList<>();
        return taken;
    }
}
