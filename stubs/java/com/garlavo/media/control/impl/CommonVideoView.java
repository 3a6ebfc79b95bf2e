/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garlavo.media.control.VideoView;

/**
 * The video surface a CommonVideoController binds (a plain, empty view here). While media is
 * disabled on it, its controller keeps playback paused.
 */
public class CommonVideoView extends FrameLayout implements VideoView {

    private boolean mediaEnabled = true;
    private CommonVideoController controller;

    public CommonVideoView(Context context) {
        super(context);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the picture out of screenshots on a device; the stand-in shows no picture.
     */
    public void setSurfaceViewSecure(boolean secure) {
    }

    public void setMediaEnabled(boolean enabled) {
        if (mediaEnabled == enabled) return;
        mediaEnabled = enabled;
        if (controller != null) controller.updatePlayback();
    }

    boolean isMediaEnabled() {
        return mediaEnabled;
    }

    /**
     * Whether media stays connected while the view is hidden; never, here.
     */
    public boolean isMediaConnectionEnabled() {
        return false;
    }

    /**
     * Releases the media of the bound controller.
     */
    public void releaseMedia() {
        if (controller != null) controller.releaseMedia();
    }

    void setController(CommonVideoController controller) {
        this.controller = controller;
    }
}
