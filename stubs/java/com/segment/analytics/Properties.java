/*
 * Stand-in for Segment analytics-android's Properties (the properties of a track call).
 */
package com.segment.analytics;

public class Properties extends ValueMap {

    @Override
    public Properties putValue(String key, Object value) {
        super.putValue(key, value);
        return this;
    }
}
