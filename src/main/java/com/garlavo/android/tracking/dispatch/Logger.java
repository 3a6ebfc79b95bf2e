/*
 * Sends messages to android.util.Log under a tag built from the caller's subtag. A static switch,
 * off until setEnabled(true), silences verbose, debug and info output, so only warnings and errors
 * appear by default.
 */
package com.garlavo.android.tracking.dispatch;

import android.util.Log;

public class Logger {

    /**
     * Gates only verbose, debug and info output.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        // The switch is process-wide: every tag follows the last call.
        Logger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void verbose(String tag, String msg) {
        // The switch is checked before the tag is built, so a disabled call skips building it.
        if (enabled) Log.v(buildTag(tag), msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(buildTag(tag), msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(buildTag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        // Warnings and errors are logged even when logging is disabled.
        Log.w(buildTag(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(buildTag(tag), msg);
    }

    private static String buildTag(String subtag) {
        // For example, tag "VideoTracker" becomes "NLTracking_VideoTracker(4.4.0-SNAPSHOT)".
        return "NLTracking_" + subtag + "(4.4.0-SNAPSHOT)";
    }
}
