/*
 * Scans the list in order and returns the first map entry whose time window holds the current
 * clock. It copies that entry's fields with string keys and drops the two time fields. Items that
 * are not maps are skipped, and anything that is not a list gives null.
 */
package com.garlavo.android.tracking.core.epg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the programme on air out of the "epgList" a media event may carry: a list of entries,
 * each a map with "startTime" and "endTime" in epoch milliseconds plus the programme's own fields.
 */
public class EpgParser {

    /**
     * Returns the entry covering now without its two time fields, or null when there is no list
     * or no entry covers now.
     */
    public EpgData parse(Object epgList) {
        if (!(epgList instanceof List)) return null;
        long now = System.currentTimeMillis();
        for (Object item : (List<?>) epgList) {
            if (!(item instanceof Map)) continue;
            Map<?, ?> entry = (Map<?, ?>) item;
            // The window is half-open, so a programme ending exactly now loses to the one starting
            // now. An unreadable time becomes -1, so an entry without endTime never matches, while
            // one without startTime always passes the start test.
            if (toLong(entry.get("startTime")) <= now && now < toLong(entry.get("endTime"))) {
                HashMap<String, Object> fields = new HashMap<>();
                for (Map.Entry<?, ?> field : entry.entrySet()) {
                    fields.put(String.valueOf(field.getKey()), field.getValue());
                }
                fields.remove("startTime");
                fields.remove("endTime");
                return new EpgData(fields);
            }
        }
        return null;
    }

    private static long toLong(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value != null ? Long.parseLong(value.toString()) : -1L;
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
