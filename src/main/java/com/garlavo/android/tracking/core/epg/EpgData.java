/*
 * Keeps its own copy of a programme's fields: the constructor and toMap both copy, so no caller's
 * map can change this one and no change to a returned map reaches it.
 */
package com.garlavo.android.tracking.core.epg;

import java.util.HashMap;
import java.util.Map;

/**
 * The programme guide entry that is on air, as the fields added to a media event.
 */
public class EpgData {

    private final Map<String, Object> fields;

    EpgData(Map<String, ?> fields) {
        this.fields = new HashMap<>(fields);
    }

    public Map<String, ?> toMap() {
        return new HashMap<>(fields);
    }
}
