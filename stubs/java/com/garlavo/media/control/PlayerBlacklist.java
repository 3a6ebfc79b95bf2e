/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * Decoders the player must not use, overall or on one device. The stand-in decodes nothing, so
 * the lists change nothing.
 */
public final class PlayerBlacklist {

    private PlayerBlacklist() {
    }

    public static void addDecoderBlacklist(String[] decoderNames) {
    }

    public static void addDeviceBlacklist(String device, String decoder) {
    }
}
