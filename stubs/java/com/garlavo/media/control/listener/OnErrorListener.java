/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control.listener;

/**
 * The media failed; the message is the controller's error text.
 */
public interface OnErrorListener {
    void onError(CharSequence message);
}
