/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * An ad player the controller runs before the content. CommonVideoController looks for one
 * among its child views when a request has ads enabled.
 */
public interface AdControl {

    void setListener(Listener listener);

    void load(MediaRequest request);

    void loadAt(MediaRequest request, long timeMS);

    void resume();

    void pause();

    void stop();

    void release();

    int getCount();

    int getCurrentIndex();

    long getDuration(int index);

    long getCurrentPosition();

    /**
     * Prepared, then started, then completed (a failed ad reports completed too).
     */
    interface Listener {
        void onAdPrepared(AdControl ad);

        void onAdStarted(AdControl ad);

        void onAdCompleted(AdControl ad);
    }
}
