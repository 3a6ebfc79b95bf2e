/*
 * Keeps the media keys of one playback session, "_mediaType", "_mediaStatus", "ppt" and
 * "_streamURL", in the inherited ParamMap; each setter puts one key and returns this event for
 * chaining.
 */
package com.garlavo.android.tracking.config.request;

import com.garlavo.android.tracking.config.ParamMap;

import org.json.JSONObject;

/**
 * Media params of a playback session.
 */
public class MediaEvent extends ParamMap {

    public MediaEvent(String mediaType) {
        setMediaType(mediaType);
    }

    /**
     * Copies every key of event into this event's own map; a null event gives an empty MediaEvent,
     * since putAll skips null.
     */
    public MediaEvent(MediaEvent event) {
        putAll(event);
    }

    public MediaEvent setMediaType(String mediaType) {
        put("_mediaType", mediaType);
        return this;
    }

    /**
     * Sets the media status, such as "VOD".
     */
    public MediaEvent setMediaStatus(String mediaStatus) {
        put("_mediaStatus", mediaStatus);
        return this;
    }

    public MediaEvent setPptJson(JSONObject jsonObject) {
        // Stores the object's JSON text; a null object puts a null "ppt".
        return setPpt(jsonObject != null ? jsonObject.toString() : null);
    }

    public MediaEvent setPpt(String ppt) {
        put("ppt", ppt);
        return this;
    }

    public MediaEvent setStreamUrl(String streamUrl) {
        put("_streamURL", streamUrl);
        return this;
    }
}
