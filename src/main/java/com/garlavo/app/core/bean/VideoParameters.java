/*
 * Holds the row to play and its media line, both null until set. The entry can be any page-list
 * row, such as a game, a program or a lead.
 */
package com.garlavo.app.core.bean;

import java.io.Serializable;

/**
 * What the player page is opened with: the entry to play and the media line it is tracked as.
 */
public class VideoParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private UIEntry entry;
    private GAMediaLine mediaLine;

    public UIEntry getEntry() {
        return entry;
    }

    public void setEntry(UIEntry entry) {
        this.entry = entry;
    }

    public void setMediaLine(GAMediaLine mediaLine) {
        this.mediaLine = mediaLine;
    }
}
