/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * The surface a controller binds; CommonVideoView is the one kind.
 */
public interface VideoView {
}
