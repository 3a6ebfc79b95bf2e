/*
 * Immutable holders for parsed config documents. Entry keeps the plain settings, grouped settings
 * and localized strings of one document, together with its feed config URL and raw source text.
 * ApplicationConfig pairs the app config's Entry with the channel URL it names. The feed config
 * URL and source of an ApplicationConfig are read through from its Entry, so those two getters
 * need a non-null Entry.
 */
package com.garlavo.engine.application.config;

import java.util.Collections;
import java.util.Map;

/**
 * The app config document, as read by
 * {@link com.garlavo.engine.application.config.parser.ConfigParser} (the format is described
 * there). Its settings and strings are held in an {@link Entry}; it may name a channel config
 * (loaded as another Entry) and a feed config.
 */
public class ApplicationConfig {

    /**
     * One set of settings and localized strings: the body of the app config, a channel config, a
     * feed config or the bundled settings.
     * <p>
     * A setting is either a plain value ({@code getValue(name)}) or a group of keyed values
     * ({@code getValue(group, key)}); a group's own value is its "value" key.
     */
    public static class Entry {

        private final Map<String, String> values;
        private final Map<String, Map<String, String>> groups;
        private final Map<String, String> strings;
        private final String feedConfigUrl;
        private final String source;

        public Entry(Map<String, String> values, Map<String, Map<String, String>> groups,
                     Map<String, String> strings, String feedConfigUrl, String source) {
            // Null maps become empty maps, so the getters below return null for an unknown name
            // instead of failing. An entry built with every map null, as for unreadable text,
            // still answers every lookup.
            this.values = values != null ? values : Collections.<String, String>emptyMap();
            this.groups = groups != null ? groups : Collections.<String, Map<String, String>>emptyMap();
            this.strings = strings != null ? strings : Collections.<String, String>emptyMap();
            this.feedConfigUrl = feedConfigUrl;
            this.source = source;
        }

        public String getValue(String name) {
            return values.get(name);
        }

        /**
         * The group is looked up first, and an unknown group gives null just as an unknown key
         * does. For example, with the sample config in ConfigParser,
         * getValue("nl.service.interval", "dl") gives "1800" and getValue("nl.service.other",
         * "dl") gives null.
         */
        public String getValue(String group, String key) {
            Map<String, String> values = groups.get(group);
            return values != null ? values.get(key) : null;
        }

        public String getString(String key) {
            return strings.get(key);
        }

        /**
         * URL of the feed config named by this document, or null.
         */
        public String getFeedConfigUrl() {
            return feedConfigUrl;
        }

        /**
         * The text this entry was parsed from; it is what gets saved.
         */
        public String getSource() {
            // This is the exact text the entry was parsed from; AppSettings stores it and parses
            // it again at the next start.
            return source;
        }
    }

    private final Entry values;
    private final String channelUrl;

    /**
     * getFeedConfigUrl and getSource delegate to this Entry, so a null Entry makes them throw.
     */
    public ApplicationConfig(Entry values, String channelUrl) {
        this.values = values;
        this.channelUrl = channelUrl;
    }

    /**
     * The settings and strings of the app config itself.
     */
    public Entry getValues() {
        return values;
    }

    /**
     * URL of the channel config for this app, or null when the app config needs none. It may
     * hold the placeholders ${versionName} and ${buildId}.
     */
    public String getChannelUrl() {
        return channelUrl;
    }

    public String getFeedConfigUrl() {
        return values.getFeedConfigUrl();
    }

    public String getSource() {
        return values.getSource();
    }
}
