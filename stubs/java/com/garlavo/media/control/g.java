/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * The player configurator.
 */
public interface g {

    /**
     * The configured bitrate in kbps, 0 when none is set.
     */
    int b();
}
