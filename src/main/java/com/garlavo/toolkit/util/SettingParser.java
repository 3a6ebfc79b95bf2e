/*
 * Turns setting texts into booleans, ints, longs and second-based time intervals. Each method
 * returns the caller's fallback, never an exception, for null, blank or unreadable input. The
 * one-argument overloads use false or 0 as the fallback.
 */
package com.garlavo.toolkit.util;

import java.util.Locale;

/**
 * Parses setting texts into values. A missing or unreadable text gives the fallback.
 */
public final class SettingParser {

    private SettingParser() {
    }

    public static boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    /**
     * "true", "yes" and "1" read as {@code true}; "false", "no" and "0" as {@code false}; case and
     * surrounding blanks are ignored. Anything else gives the fallback.
     */
    public static boolean parseBoolean(String value, boolean fallback) {
        if (value == null) {
            return fallback;
        }
        // Locale.US keeps lowercasing independent of the device locale, so "TRUE" always becomes
        // "true".
        String text = value.trim().toLowerCase(Locale.US);
        if ("true".equals(text) || "yes".equals(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equals(text) || "no".equals(text) || "0".equals(text)) {
            return false;
        }
        return fallback;
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // " 42 " gives 42. "4.2", "" and "3000000000" (too large for int) throw
            // NumberFormatException and so return the fallback.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static long parseLong(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Same rules as parseInt, with the wider long range.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Reads a time interval in seconds: a whole number of seconds, or a number followed by a unit,
     * "s" (seconds), "m" (minutes), "h" (hours) or "d" (days), e.g. "90", "30m", "1h". Anything
     * else gives the fallback.
     *
     * @return the interval in seconds
     */
    public static long parseTimeInterval(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        String text = value.trim().toLowerCase(Locale.US);
        if (text.isEmpty()) {
            return fallback;
        }
        long factor = 1;
        // The last character decides the unit; a text without one of the four suffixes is parsed
        // whole as seconds.
        char unit = text.charAt(text.length() - 1);
        if (unit == 's' || unit == 'm' || unit == 'h' || unit == 'd') {
            // Multipliers to seconds: "30m" is 30 × 60 = 1800, "1h" is 3600 and "2d" is 2 × 86400
            // = 172800. "s" keeps factor 1.
            factor = unit == 'm' ? 60 : unit == 'h' ? 60 * 60 : unit == 'd' ? 24 * 60 * 60 : 1;
            // Trimming after the suffix is removed lets "30 m" read as 1800. A bare "m" leaves an
            // empty text, which fails to parse and gives the fallback.
            text = text.substring(0, text.length() - 1).trim();
        }
        try {
            // Long.parseLong accepts a sign, so "-5m" gives -300.
            return Long.parseLong(text) * factor;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
