/*
 * Two abstract hooks turn a Date into display text: one for the date, one for the time.
 */
package com.garlavo.app.core.util;

import java.util.Date;

/**
 * Formats the dates and times the screens show; the app binds its own formatter.
 */
public abstract class SettingsProvider {

    public abstract String formatDate(Date date);

    public abstract String formatTime(Date date);
}
