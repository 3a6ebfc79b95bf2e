/*
 * Turns config JSON text into ApplicationConfig values. parse builds the app config and
 * ChannelParser.parse builds a bare Entry; both go through the shared readEntry, which uses
 * readTexts and optText to flatten JSON members into strings. MenuParser reuses those two static
 * helpers, so all feeds follow the same rules for numbers and nulls.
 */
package com.garlavo.engine.application.config.parser;

import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.config.ConfigParseErrors;
import com.garlavo.engine.application.data.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the app config (and, through {@link ChannelParser}, a channel config) from JSON.
 * The bundled settings (assets/app_settings.json) and the feed config use the same format.
 * <pre>
 * {
 *   "settings": {
 *     "country": "BO",                                   plain setting: SettingValues.get("country")
 *     "nl.feed.menu": "http://127.0.0.1:8642/menu.json", a feed or service URL is a plain setting
 *     "nl.service.mvpd": {                               a group: SettingValues.get("nl.service.mvpd", "server")
 *       "value": "mvpd",                                 the group's own value: get("nl.service.mvpd"), store.getGroup(..)
 *       "server": "http://127.0.0.1:8642/mvpd",
 *       "list": "http://127.0.0.1:8642/mvpd/list.json"
 *     },
 *     "nl.service.interval": {"schedule": "30", "dl": "1800"},
 *     "nl.app.rating": {"appOpens": "10", "daysUsed": "7"}
 *   },
 *   "strings": {                                         Strings.get(key), Localization.getString(key)
 *     "nl.ui.all": "All",
 *     "nl.message.nocontent": "No content"
 *   },
 *   "channel": "http://127.0.0.1:8642/channel/${versionName}.json",   app config only, optional
 *   "feedConfig": "http://127.0.0.1:8642/feeds.json"                  optional
 * }
 * </pre>
 * Every block is optional, but the text must be one JSON object. Numbers and booleans are read as
 * their text; null members are skipped. A value may name another setting as ${name}; that is
 * resolved when the value is read (see AppSettings.SettingValues). In "channel", ${versionName}
 * and ${buildId} stand for the app's version name and build id.
 */
public class ConfigParser {

    private final String text;

    public ConfigParser(String text, AppSettings.SettingValues settings) {
        this.text = text;
    }

    public ApplicationConfig parse() throws ConfigParseErrors.ParseFailure {
        // Any JSON syntax error, and the NullPointerException that a null text causes inside the
        // JSONObject constructor, is rewrapped as the checked ParseFailure, so callers handle one
        // exception type.
        try {
            JSONObject json = new JSONObject(text);
            // The whole text is kept as the entry's source, so what AppSettings saves and later
            // parses again is the exact document that was read.
            return new ApplicationConfig(readEntry(json, text), optText(json, "channel"));
        } catch (JSONException | NullPointerException e) {
            throw new ConfigParseErrors.ParseFailure("Invalid app config", e);
        }
    }

    /**
     * Reads a channel config: the format of the app config, without "channel".
     */
    public static class ChannelParser {

        private final String text;

        public ChannelParser(String text, AppSettings.SettingValues settings) {
            this.text = text;
        }

        public ApplicationConfig.Entry parse() throws ConfigParseErrors.ChannelErrors.ParseFailure {
            try {
                return readEntry(new JSONObject(text), text);
            } catch (JSONException | NullPointerException e) {
                throw new ConfigParseErrors.ChannelErrors.ParseFailure("Invalid channel config", e);
            }
        }
    }

    /**
     * Splits the "settings" members into plain values and groups. An object member becomes a
     * group, and if it has a "value" member, that text is also stored as a plain value under the
     * same name: get("nl.service.mvpd") gives "mvpd", while get("nl.service.mvpd", "server") gives
     * the server URL. A group without "value" has no plain value.
     */
    static ApplicationConfig.Entry readEntry(JSONObject json, String source) {
        Map<String, String> values = new LinkedHashMap<>();
        Map<String, Map<String, String>> groups = new LinkedHashMap<>();
        JSONObject settings = json.optJSONObject("settings");
        if (settings != null) {
            Iterator<String> names = settings.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject group = settings.optJSONObject(name);
                if (group != null) {
                    Map<String, String> members = readTexts(group);
                    groups.put(name, members);
                    if (members.containsKey("value")) {
                        values.put(name, members.get("value"));
                    }
                } else {
                    // A non-object member is kept as text: 30 becomes "30" and true becomes
                    // "true". An array is kept as its String.valueOf text, and a JSON null is
                    // skipped.
                    String value = optText(settings, name);
                    if (value != null) {
                        values.put(name, value);
                    }
                }
            }
        }
        JSONObject strings = json.optJSONObject("strings");
        // A missing "strings" block passes null, which Entry turns into an empty map; a missing
        // "feedConfig" leaves the feed URL null.
        return new ApplicationConfig.Entry(values, groups,
                strings != null ? readTexts(strings) : null, optText(json, "feedConfig"), source);
    }

    /**
     * Flattens one JSON object into name-to-text pairs and skips null members. Nested objects are
     * not walked but turned into their JSON text, so {"a":{"b":1}} yields a -> {"b":1}.
     */
    static Map<String, String> readTexts(JSONObject json) {
        Map<String, String> texts = new LinkedHashMap<>();
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            String value = optText(json, name);
            if (value != null) {
                texts.put(name, value);
            }
        }
        return texts;
    }

    static String optText(JSONObject json, String name) {
        Object value = json.opt(name);
        // An absent member and an explicit JSON null both give null. Anything else goes through
        // String.valueOf, so 1800 becomes "1800".
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }
}
