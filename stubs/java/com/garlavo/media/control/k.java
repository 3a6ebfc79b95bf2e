/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * The player's last error: a numeric code and a JSON message
 * ({"code":..., "message":..., "url":...}).
 */
public class k {
    public final int b;
    public final String c;

    public k(int code, String message) {
        this.b = code;
        this.c = message;
    }
}
