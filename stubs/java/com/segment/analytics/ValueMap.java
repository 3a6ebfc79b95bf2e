/*
 * Stand-in for Segment analytics-android's ValueMap: the map behind Properties and Traits.
 */
package com.segment.analytics;

import java.util.LinkedHashMap;

public class ValueMap extends LinkedHashMap<String, Object> {

    public ValueMap putValue(String key, Object value) {
        put(key, value);
        return this;
    }
}
