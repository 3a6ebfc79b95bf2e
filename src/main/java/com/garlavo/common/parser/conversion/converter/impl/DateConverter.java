/*
 * Converts a node's text to java.util.Date, either as epoch milliseconds or with SimpleDateFormat.
 * Any failure is logged and gives null rather than an exception.
 */
package com.garlavo.common.parser.conversion.converter.impl;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.AbstractConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a date in the given format and locale (e.g. "en_US"); text of digits only is taken as
 * milliseconds since the epoch.
 */
public class DateConverter extends AbstractConverter {

    /**
     * A SimpleDateFormat pattern, applied to every value that is not plain digits.
     */
    private final String format;

    private final Locale locale;

    public DateConverter(ParserConfig config, String format, String locale) {
        super(config);
        this.format = format;
        // The locale string is parsed once here rather than on each value.
        this.locale = toLocale(locale);
    }

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo) {
        String text = str.trim();
        try {
            // An optional '-' then digits counts as milliseconds, e.g. "-1000" is one second
            // before the epoch. Too many digits overflow Long.parseLong, and the
            // NumberFormatException is caught below.
            if (text.matches("-?[0-9]+")) {
                return new Date(Long.parseLong(text));
            }
            // A new formatter on each call avoids sharing one SimpleDateFormat, which is not
            // thread-safe, between parses. parse(String) reads from the start of the text.
            return new SimpleDateFormat(format, locale).parse(text);
        } catch (ParseException | NumberFormatException e) {
            ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]", str, "Date", parameterInfo, e);
            return null;
        }
    }

    private static Locale toLocale(String locale) {
        if (locale == null || locale.isEmpty()) {
            return Locale.getDefault();
        }
        // "en_US" and "en-US" both give language en and country US. "en" gives a language-only
        // locale, and parts after the second are ignored.
        String[] parts = locale.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

}
