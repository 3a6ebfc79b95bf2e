/*
 * Turns a GMT timestamp string into a Date by trying the pattern with milliseconds first and then
 * the one without. A null input, or null from both patterns, gives null.
 */
package com.garlavo.app.core.util;

import com.garlavo.engine.application.data.LocaleStore;

import java.util.Date;
import java.util.TimeZone;

/**
 * Reads the dates of the service's answers ("2024-05-01T20:00:00.000", GMT; the milliseconds may be
 * missing).
 */
public class DateConverter {

    public Date convert(String date) {
        if (date == null) {
            return null;
        }
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        Date parsed = LocaleStore.DateFormats.parse(date, "yyyy-MM-dd'T'HH:mm:ss.SSS", gmt);
        if (parsed == null) {
            parsed = LocaleStore.DateFormats.parse(date, "yyyy-MM-dd'T'HH:mm:ss", gmt);
        }
        return parsed;
    }
}
