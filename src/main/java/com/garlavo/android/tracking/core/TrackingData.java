package com.garlavo.android.tracking.core;

import java.util.Map;

/**
 * Read-only view of one tracking record; only getters are declared.
 */
public interface TrackingData {

    long getTimestamp();

    String getCategory();

    String getName();

    int getType();

    int getVersion();

    int getSequence();

    String getLabel();

    Map<String, String> getProperties();

    String getValue();
}
