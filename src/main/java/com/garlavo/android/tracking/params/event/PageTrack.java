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

    public PageTrack(String trackCategory, String trackAction, String pageName) {
        super("PAGE", trackCategory, trackAction);
        // pageName is set only by this constructor or by setPageName.
        setPageName(pageName);
    }

    public PageTrack setPageName(String pageName) {
        put("pageName", pageName);
        return this;
    }
}
