/*
 * Paired register and unregister calls let a container know which NMTVideoView instances it
 * currently holds.
 */
package com.garlavo.app.core.ui.widget.media;

/**
 * A view that keeps track of the video views placed inside it: each registers on attach and
 * unregisters on detach.
 */
public interface NMTVideoContainer {

    void registerVideoView(NMTVideoView videoView);

    void unregisterVideoView(NMTVideoView videoView);
}
