package com.garlavo.app.core.bean;

/**
 * Content that is played and tracked as a media line: tells whether it plays live or on demand.
 */
public interface GAMediaLine {

    /**
     * One of the {@link VideoState} values.
     */
    String getVideoState();
}
