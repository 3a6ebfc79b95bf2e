/*
 * One shared instance holds the name-to-bit table; names must be registered before parse can match
 * them, and registering a name again replaces its bit.
 */
package com.garlavo.app.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a list of ad mode names ("page,menu" or "page|video") into the OR of the bits registered
 * for them. Unknown names and a null text give no bit.
 */
public class AdModeParser {

    private static final AdModeParser instance = new AdModeParser();

    private final Map<String, Integer> modes = new HashMap<>();

    public static AdModeParser getInstance() {
        return instance;
    }

    public void register(String name, int bit) {
        modes.put(name.toLowerCase(), bit);
    }

    public int parse(String text) {
        int result = 0;
        if (text != null) {
            // Splits on comma, pipe, semicolon or space and matches without regard to case: with
            // page=1 and menu=4 registered, "Page; menu" yields 1 | 4 = 5.
            for (String name : text.split("[,|; ]")) {
                Integer bit = modes.get(name.trim().toLowerCase());
                if (bit != null) {
                    result |= bit;
                }
            }
        }
        return result;
    }
}
