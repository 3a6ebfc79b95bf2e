/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Decoders the player must not use, overall or on one device. The stand-in decodes nothing, so
 * the lists are only kept.
 */
public final class PlayerBlacklist {

    private static final Set<String> decoders = new HashSet<>();
    private static final Map<String, Set<String>> deviceDecoders = new HashMap<>();

    private PlayerBlacklist() {
    }

    public static synchronized void addDecoderBlacklist(String[] decoderNames) {
        if (decoderNames == null) return;
        for (String name : decoderNames) {
            decoders.add(name);
        }
    }

    public static synchronized void addDeviceBlacklist(String device, String decoder) {
        Set<String> set = deviceDecoders.get(device);
        if (set == null) {
            set = new HashSet<>();
            deviceDecoders.put(device, set);
        }
        set.add(decoder);
    }
}
