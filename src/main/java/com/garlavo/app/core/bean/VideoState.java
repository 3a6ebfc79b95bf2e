/*
 * Pairs each kind of playback with the string that getValue returns, such as "live".
 */
package com.garlavo.app.core.bean;

/**
 * How a media line plays.
 */
public enum VideoState {
    VIDEO_LIVE("live"),
    VIDEO_ON_DEMAND("vod");

    private final String value;

    VideoState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
