package com.garlavo.android.tracking.params.event;

/**
 * A page event: a TrackEvent of _trackType "PAGE", or of the type given, with its "pageName".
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
