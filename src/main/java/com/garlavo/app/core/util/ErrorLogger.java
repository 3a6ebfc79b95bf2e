/*
 * Sends an exception's text and stack trace to the Android error log under one fixed tag.
 */
package com.garlavo.app.core.util;

import android.util.Log;

/**
 * Logs a caught exception that the caller goes on from.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable e) {
        Log.e("ErrorLogger", String.valueOf(e), e);
    }
}
