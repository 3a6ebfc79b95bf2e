/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media;

/**
 * Read by reflection for the player version that media tracking reports.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "0-standin";
}
