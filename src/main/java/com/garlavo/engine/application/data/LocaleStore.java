/*
 * Holds the app locale in a registered module and formats and parses dates with it. Each call
 * builds a new SimpleDateFormat from the pattern, the locale and the zone. The locale is the
 * explicit one if given, otherwise the store's, otherwise the JVM default. Because of this, no
 * formatter instance is shared between calls or threads.
 */
package com.garlavo.engine.application.data;

import com.garlavo.engine.application.AppModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app locale (set by the locale manager from the settings language), registered as
 * "lib.manager.date", and date formatting in it.
 */
public class LocaleStore extends AppModule {

    public static final String MODULE_ID = "lib.manager.date";

    /**
     * volatile, so a locale set on one thread is seen by reads on other threads.
     */
    private volatile Locale locale;

    public static LocaleStore getDefault() {
        return (LocaleStore) AppModule.ModuleRegistry.get(MODULE_ID);
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * The app locale, or the default locale while none is set.
     */
    public Locale getLocale() {
        // Read once into a local, so the null check and the return use the same value even if
        // setLocale runs in between.
        Locale locale = this.locale;
        return locale != null ? locale : Locale.getDefault();
    }

    private static Locale appLocale() {
        LocaleStore store = getDefault();
        // Falls back to the default locale when no store is registered, so the static formats
        // still work then.
        return store != null ? store.getLocale() : Locale.getDefault();
    }

    /**
     * A null time zone or locale means the default zone or the app locale.
     */
    private static SimpleDateFormat newFormat(String pattern, TimeZone timeZone, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale != null ? locale : appLocale());
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format;
    }

    public static class DateFormats {

        /**
         * Formats in the app locale and the default time zone; null for a null date.
         */
        public static String format(Date date, String pattern) {
            return format(date, pattern, null, null);
        }

        /**
         * A null time zone or locale means the default zone or the app locale.
         */
        public static String format(Date date, String pattern, TimeZone timeZone, Locale locale) {
            return date == null ? null : newFormat(pattern, timeZone, locale).format(date);
        }

        /**
         * Parses in the app locale and the given zone (default zone when null); null when the
         * text is null or does not match the pattern.
         */
        public static Date parse(String text, String pattern, TimeZone timeZone) {
            if (text == null) {
                return null;
            }
            try {
                // DateFormat.parse(String) reads from the start of the text, so trailing text
                // after a matching part is ignored rather than rejected.
                return newFormat(pattern, timeZone, null).parse(text);
            } catch (ParseException e) {
                return null;
            }
        }
    }
}
