/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * A popup the controller shows (smart resume, seek); the stand-in shows none.
 */
public class ControlPopup {
}
