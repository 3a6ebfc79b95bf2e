/*
 * A ParamMap for one tracking event that always puts "_trackType", "_trackCategory" and
 * "_trackAction", null where not given; the shorter constructors use type "EVENT".
 */
package com.garlavo.android.tracking.params.event;

import com.garlavo.android.tracking.config.ParamMap;

public class TrackEvent extends ParamMap {

    public TrackEvent() {
        // Ends with type "EVENT" and null category and action, via the two-argument constructor.
        this(null, null);
    }

    public TrackEvent(String trackCategory) {
        this("EVENT", trackCategory, null);
    }

    public TrackEvent(String trackCategory, String trackAction) {
        this("EVENT", trackCategory, trackAction);
    }

    public TrackEvent(String trackType, String trackCategory, String trackAction) {
        super();
        setTrackType(trackType);
        setTrackCategory(trackCategory);
        setTrackAction(trackAction);
    }

    public TrackEvent setTrackType(String trackType) {
        // Each setter overwrites its key and returns this event for chaining.
        put("_trackType", trackType);
        return this;
    }

    public TrackEvent setTrackCategory(String trackCategory) {
        put("_trackCategory", trackCategory);
        return this;
    }

    public TrackEvent setTrackAction(String trackAction) {
        put("_trackAction", trackAction);
        return this;
    }
}
