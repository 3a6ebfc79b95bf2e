/*
 * Forwards date formatting to LocaleStore.DateFormats and keeps its null rules: a null date gives
 * null, and a null locale means the app locale.
 */
package com.garlavo.engine.application.support;

import com.garlavo.engine.application.data.LocaleStore;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting, done by {@link LocaleStore.DateFormats}.
 */
public class DateUtils {

    public enum Style {
        /** The date as the pattern gives it. */
        NORMAL
    }

    public static class Formatter {

        public static String format(Date date, String pattern, Locale locale) {
            // Always uses the default time zone.
            return LocaleStore.DateFormats.format(date, pattern, null, locale);
        }

        public static String format(Date date, String pattern, TimeZone timeZone, Locale locale, Style style) {
            return LocaleStore.DateFormats.format(date, pattern, timeZone, locale);
        }
    }
}
