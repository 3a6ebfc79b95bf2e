/*
 * Holds one static synchronized map for the whole process; a put under a key by any caller is seen
 * by every later get, and Memory is the only way in.
 */
package com.garlavo.engine.application.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide values shared between parts of the app (e.g. "kSportsLeague", put by the launch
 * and read by the main screen).
 */
public class DataCache {

    private static final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    public static class Memory {

        public static Object get(String key) {
            // Returns null both for a key never put and for one put with null.
            return values.get(key);
        }

        /**
         * A null value is kept as null.
         */
        public static void put(String key, Object value) {
            values.put(key, value);
        }
    }
}
