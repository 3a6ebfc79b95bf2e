/*
 * Supplies the app's date and time text: dates as day/month/year, and times on a 24-hour clock
 * followed by " hs", so 14:05 becomes "14:05 hs".
 */
package com.garlavo.app.template.util;

import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.engine.application.data.LocaleStore;

import java.util.Date;

public class DateTextFormatter extends SettingsProvider{
    public DateTextFormatter(){}
    @Override
    public String formatDate(Date date) {
        return LocaleStore.DateFormats.format(date, "dd/MM/yyyy");
    }

    @Override
    public String formatTime(Date date) {
        return LocaleStore.DateFormats.format(date, "HH:mm")+" hs";
    }
}
