package com.garlavo.android.tracking.params.event;

/**
 * A TrackEvent whose _trackType is "PAGE".
 */
public class PageTrack extends TrackEvent {

    public PageTrack() {
        this(null, null);
    }

    public PageTrack(String trackCategory, String trackAction) {
        super("PAGE", trackCategory, trackAction);
    }

    public PageTrack(String trackType, String trackCategory, String trackAction) {
        super(trackType, trackCategory, trackAction);
    }

    public PageTrack setPageName(String pageName) {
        put("pageName", pageName);
        return this;
    }
}
