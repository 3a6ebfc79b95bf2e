/*
 * Holds the app's layered settings and localized strings as a registered AppModule. onInitialize
 * opens two SharedPreferences stores, parses the bundled asset and reloads the configs saved by an
 * earlier run. Later, setValue and saveConfig swap in the configs the launch fetched, and
 * saveConfig writes their sources back to the cache store. All reads go through the static facades
 * (SettingValues, Config, Configuration, store), which find the registered instance, search the
 * layers in find or findString and expand ${name} references. ConfigFeed tracks the order in which
 * the app and channel configs are fetched, and FeedSettings wraps the feed config text.
 */
package com.garlavo.engine.application.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.config.ConfigParseErrors;
import com.garlavo.engine.application.config.parser.ConfigParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSource;
import okio.Okio;

/**
 * The app's settings and localized strings, registered as "lib.manager.configuration".
 * <p>
 * A value is looked up, first hit wins, in: the local store ({@link #store} put), the channel
 * config, the app config, the feed config and the bundled settings (assets/app_settings.json,
 * the format of {@link ConfigParser}). A missing setting reads as null; a missing string reads as its key.
 * "${name}" in a value is replaced by the setting "name" when read (e.g. the bundled config feed
 * URL uses ${server_host} and ${server_port}).
 * <p>
 * The configs loaded by the launch ({@link #setValue}, {@link #saveConfig}) are saved; the next
 * start loads them back during module initialization. Load listeners are called on the main
 * thread after each load: with {@code cached} true for the load of the saved configs at start,
 * false for configs just loaded from the feed and saved.
 */
public class AppSettings extends AppModule {

    /**
     * The instance is registered under this key and looked up with it by getDefault, and so by
     * every static reader.
     */
    public static final String MODULE_ID = "lib.manager.configuration";

    /** {@link #setValue} slots. */
    public static final int VALUE_CONFIG = 0;
    /**
     * The slot numbers also index CACHE_KEYS, so slot 0 is saved as "config", slot 1 as "entry"
     * and slot 2 as "feed".
     */
    public static final int VALUE_CONFIG_ENTRY = 1;
    public static final int VALUE_FEED_SETTINGS = 2;

    private static final String BUNDLED_SETTINGS = "app_settings.json";
    private static final String CACHE_PREFS = "lib.manager.configuration.cache";
    private static final String LOCAL_PREFS = "lib.manager.configuration.local";
    private static final String[] CACHE_KEYS = {"config", "entry", "feed"};
    /**
     * Captures the name inside the braces, e.g. "name" from "${name}". Because [^}]+ needs at
     * least one character, "${}" is never matched and stays as it is.
     */
    private static final Pattern REFERENCE = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * Called after every settings load.
     */
    public interface SettingsLoadListener {
        /**
         * @param cached true when the settings were loaded back from the copy saved by an
         *               earlier run (once, at start, when such a copy exists); false when a config
         *               just loaded from the feed was saved
         */
        void onSettingsLoaded(AppSettings settings, ApplicationConfig config, boolean cached);
    }

    /**
     * Told the language ("language" setting) after every settings load.
     */
    public interface SettingsListener {
        /**
         * @param defaultModule true: the change comes from this module's own loads
         * @param isNew         true when the language differs from the one before the load
         */
        void onSettingChanged(AppSettings settings, String language, boolean defaultModule, boolean isNew);
    }

    /**
     * Casts whatever the registry holds under MODULE_ID; the static readers treat a null result as
     * having no settings at all.
     */
    public static AppSettings getDefault() {
        return (AppSettings) AppModule.ModuleRegistry.get(MODULE_ID);
    }

    /**
     * Listener callbacks are posted here so they run on the main thread whatever thread did the
     * load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SettingsLoadListener> loadListeners = new ArrayList<>();
    private final List<SettingsListener> languageListeners = new ArrayList<>();

    /** Slots as in {@link #setValue}; replaced as a whole. */
    private volatile Object[] values = new Object[3];
    /**
     * Parsed once in onInitialize. It is null when the asset is missing or unreadable, and then
     * lookups end one layer earlier.
     */
    private volatile ApplicationConfig bundled;
    /**
     * Holds the raw source text of the last saved configs under CACHE_KEYS; loadCache reads it
     * back at the next start.
     */
    private SharedPreferences cachePrefs;
    /**
     * Backs Store.put; plain lookups read it before any config.
     */
    private SharedPreferences localPrefs;

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);
        cachePrefs = application.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
        localPrefs = application.getSharedPreferences(LOCAL_PREFS, Context.MODE_PRIVATE);
        // The bundled settings are read before loadCache, so the getLanguage call there, which
        // records the language before the load, can already fall back on them.
        bundled = loadBundled(application);
        loadCache();
    }

    public void addLoadListener(SettingsLoadListener listener) {
        synchronized (loadListeners) {
            // Null and duplicate registrations are ignored, here and in addLanguageListener, so a
            // listener added twice is still called once per load.
            if (listener != null && !loadListeners.contains(listener)) {
                loadListeners.add(listener);
            }
        }
    }

    public void addLanguageListener(SettingsListener listener) {
        synchronized (languageListeners) {
            if (listener != null && !languageListeners.contains(listener)) {
                languageListeners.add(listener);
            }
        }
    }

    /**
     * The "language" setting, or null.
     */
    public String getLanguage() {
        // The language is expanded from depth 0 like any other setting, so a language of
        // "${locale}" reads as the "locale" setting.
        return expand(this, find(null, "language"), 0);
    }

    /**
     * Sets one config slot: {@link #VALUE_CONFIG} (ApplicationConfig), {@link #VALUE_CONFIG_ENTRY}
     * (ApplicationConfig.Entry) or {@link #VALUE_FEED_SETTINGS} (FeedSettings). It is saved with
     * the next {@link #saveConfig}.
     */
    public void setValue(int slot, Object value) {
        // Copy-on-write: the array is cloned, changed and then published through the volatile
        // field, so a reader holding the old array never sees it change. The lock keeps two
        // writers from losing each other's slot.
        synchronized (this) {
            Object[] next = values.clone();
            // A slot outside 0..2 throws ArrayIndexOutOfBoundsException before anything is
            // published.
            next[slot] = value;
            values = next;
        }
    }

    /**
     * Sets the app config and its channel config (may be null), saves them with the feed config
     * and notifies the load listeners (cached = false).
     */
    public void saveConfig(ApplicationConfig config, ApplicationConfig.Entry entry) {
        // The language is taken before the new configs are published, so notifyLoaded can report
        // whether this load changed it.
        String language = getLanguage();
        Object[] saved;
        synchronized (this) {
            Object[] next = values.clone();
            next[VALUE_CONFIG] = config;
            next[VALUE_CONFIG_ENTRY] = entry;
            values = saved = next;
        }
        // cachePrefs is null before onInitialize has run; the new configs are then still used for
        // lookups but are not saved.
        if (cachePrefs != null) {
            // Each slot's source text is written under its CACHE_KEYS key. A null source is
            // written as putString(key, null), which SharedPreferences treats as removing the key,
            // so a launch without a channel config clears the saved one. The feed slot comes from
            // the same snapshot that was just published.
            cachePrefs.edit()
                    .putString(CACHE_KEYS[VALUE_CONFIG], config != null ? config.getSource() : null)
                    .putString(CACHE_KEYS[VALUE_CONFIG_ENTRY], entry != null ? entry.getSource() : null)
                    .putString(CACHE_KEYS[VALUE_FEED_SETTINGS], saved[VALUE_FEED_SETTINGS] != null
                            ? ((FeedSettings) saved[VALUE_FEED_SETTINGS]).getSource() : null)
                    .apply();
        }
        notifyLoaded(config, false, language);
    }

    /**
     * Restores all three slots in one step, and publishes nothing unless the app config and, when
     * one was saved, the channel config both parse. With no saved app config it returns without
     * notifying, so a first run has no cached load event.
     */
    private void loadCache() {
        String configText = cachePrefs.getString(CACHE_KEYS[VALUE_CONFIG], null);
        if (configText == null) {
            return;
        }
        String language = getLanguage();
        Object[] next = new Object[3];
        try {
            next[VALUE_CONFIG] = new ConfigParser(configText, SettingValues.getInstance()).parse();
            String entryText = cachePrefs.getString(CACHE_KEYS[VALUE_CONFIG_ENTRY], null);
            if (entryText != null) {
                next[VALUE_CONFIG_ENTRY] = new ConfigParser.ChannelParser(entryText, SettingValues.getInstance()).parse();
            }
        } catch (ConfigParseErrors.ParseFailure | ConfigParseErrors.ChannelErrors.ParseFailure e) {
            // A broken app or channel text discards the whole saved set, including the feed
            // config, and leaves values as they were.
            Log.w("AppSettings", "Saved settings are unreadable", e);
            return;
        }
        String feedText = cachePrefs.getString(CACHE_KEYS[VALUE_FEED_SETTINGS], null);
        if (feedText != null) {
            // FeedSettings.Impl never fails: unreadable feed text gives an entry with no settings
            // but the same source.
            next[VALUE_FEED_SETTINGS] = new FeedSettings.Impl(feedText);
        }
        // The whole array is replaced, so any slot set earlier is dropped in favour of the saved
        // set.
        values = next;
        notifyLoaded((ApplicationConfig) next[VALUE_CONFIG], true, language);
    }

    private static ApplicationConfig loadBundled(Context context) {
        // try-with-resources closes the asset stream even when reading or parsing fails.
        try (BufferedSource in = Okio.buffer(Okio.source(context.getAssets().open(BUNDLED_SETTINGS)))) {
            return new ConfigParser(in.readUtf8(), SettingValues.getInstance()).parse();
        } catch (IOException | ConfigParseErrors.ParseFailure e) {
            // A missing asset and invalid JSON both end here, and startup goes on without the
            // bundled layer.
            Log.w("AppSettings", "No bundled settings", e);
            return null;
        }
    }

    /**
     * Listeners are called later on the main thread, so those added during application start
     * still hear the load made while modules initialize.
     */
    private void notifyLoaded(final ApplicationConfig config, final boolean cached, final String previousLanguage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Object[] listeners;
                synchronized (loadListeners) {
                    // Each listener list is copied under its lock, so a callback that adds a
                    // listener does not disturb the loop that is running.
                    listeners = loadListeners.toArray();
                }
                for (Object listener : listeners) {
                    ((SettingsLoadListener) listener).onSettingsLoaded(AppSettings.this, config, cached);
                }

                // The language is read again when the callback runs, after values was swapped, and
                // compared with the value taken before the load.
                String language = getLanguage();
                // For example, "en" before and "es" after gives isNew true, null both times gives
                // false, and "en" before with null after gives true.
                boolean isNew = language == null ? previousLanguage != null : !language.equals(previousLanguage);
                synchronized (languageListeners) {
                    listeners = languageListeners.toArray();
                }
                for (Object listener : listeners) {
                    ((SettingsListener) listener).onSettingChanged(AppSettings.this, language, true, isNew);
                }
            }
        });
    }

    // Configs in lookup order: channel config, app config, feed config
    private ApplicationConfig.Entry[] layers() {
        // The volatile field is read once, so all three layers come from the same published array
        // even if setValue runs in the meantime.
        Object[] values = this.values;
        ApplicationConfig config = (ApplicationConfig) values[VALUE_CONFIG];
        FeedSettings feed = (FeedSettings) values[VALUE_FEED_SETTINGS];
        return new ApplicationConfig.Entry[]{
                (ApplicationConfig.Entry) values[VALUE_CONFIG_ENTRY],
                config != null ? config.getValues() : null,
                feed != null ? feed.getValues() : null
        };
    }

    /**
     * The first non-null value wins: the local store, then the layers in order, then the bundled
     * settings. A grouped lookup skips the local store. The loop visits every layer but stops
     * assigning once a value is found.
     */
    private String find(String group, String key) {
        String value = null;
        // For example, with "country" set to "BO" in the app config and to "AR" in the local
        // store, the result is "AR".
        if (group == null && localPrefs != null) {
            value = localPrefs.getString(key, null);
        }
        for (ApplicationConfig.Entry layer : layers()) {
            if (value == null && layer != null) {
                value = group == null ? layer.getValue(key) : layer.getValue(group, key);
            }
        }
        ApplicationConfig bundled = this.bundled;
        if (value == null && bundled != null) {
            value = group == null ? bundled.getValues().getValue(key) : bundled.getValues().getValue(group, key);
        }
        return value;
    }

    /**
     * Uses the same layer order as find, but without the local store. A key found nowhere is
     * returned itself, so Strings.get("nl.ui.all") gives "nl.ui.all" when no config defines it.
     */
    private String findString(String key) {
        for (ApplicationConfig.Entry layer : layers()) {
            String value = layer != null ? layer.getString(key) : null;
            if (value != null) {
                return value;
            }
        }
        ApplicationConfig bundled = this.bundled;
        String value = bundled != null ? bundled.getValues().getString(key) : null;
        return value != null ? value : key;
    }

    private static String read(String group, String key) {
        AppSettings settings = getDefault();
        // With no registered instance a setting reads as null; otherwise the value found is
        // expanded.
        return settings != null ? expand(settings, settings.find(group, key), 0) : null;
    }

    private static String readString(String key) {
        AppSettings settings = getDefault();
        // The fallback key is expanded too. With no registered instance the key is returned
        // unchanged, so the result is non-null whenever the key is.
        return settings != null ? expand(settings, settings.findString(key), 0) : key;
    }

    /**
     * Replaces every ${name} with the expanded setting "name", recursing into each replacement; an
     * unknown name leaves its ${name} text in place. Recursion stops after 8 nested levels. If
     * setting "a" is "${a}", each level resolves to "${a}" again until depth 9 returns it
     * unexpanded, so the result is "${a}" and not a stack overflow.
     */
    private static String expand(AppSettings settings, String value, int depth) {
        if (value == null || value.indexOf("${") < 0 || depth > 8) {
            return value;
        }
        Matcher matcher = REFERENCE.matcher(value);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String reference = expand(settings, settings.find(null, matcher.group(1)), depth + 1);
            // quoteReplacement stops any $ or \ in a setting value from being read as a group
            // reference by appendReplacement.
            matcher.appendReplacement(result, Matcher.quoteReplacement(reference != null ? reference : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    //////////////////////////////////////////////////////////////////////////
    // Static access
    //////////////////////////////////////////////////////////////////////////

    /**
     * Reads settings and strings; {@link #getInstance()} is handed to the feed parsers.
     */
    public static final class SettingValues {

        private static final SettingValues INSTANCE = new SettingValues();

        public static final Strings strings = new Strings();

        private SettingValues() {}

        /**
         * The single instance handed to the config parsers; all its readers are static and share
         * the registered AppSettings.
         */
        public static SettingValues getInstance() {
            return INSTANCE;
        }

        /**
         * Like getValue, getString, getSetting and getUrl below, this is a plain lookup through
         * read(null, name). getString here reads a setting, not a localized string.
         */
        public static String get(String name) {
            return read(null, name);
        }

        public static String get(String group, String key) {
            return read(group, key);
        }

        public static String getValue(String name) {
            return read(null, name);
        }

        public static String getValue(String group, String key) {
            return read(group, key);
        }

        public static String getString(String name) {
            return read(null, name);
        }

        public static String getSetting(String name) {
            return read(null, name);
        }

        public static String getUrl(String name) {
            return read(null, name);
        }

        /**
         * Localized strings: the text for the key, or the key itself when no config has it.
         */
        public static final class Strings {

            private Strings() {}

            /**
             * Returns the key itself when it is missing, so the result is non-null whenever the
             * key is.
             */
            public static String get(String key) {
                return readString(key);
            }

            public static String getString(String key) {
                return readString(key);
            }
        }

        public static final class Messages {

            private Messages() {}

            public static String getString(String key) {
                return readString(key);
            }
        }
    }

    public static final class Config {

        private Config() {}

        public static String getParam(String name) {
            return read(null, name);
        }

        public static String getParam(String group, String key) {
            return read(group, key);
        }

        /**
         * The URL setting {@code name} with the parameter put in: "${param}" in the URL is
         * replaced by the value; a parameter the URL does not name is added to its query.
         * Null when the setting is missing.
         */
        public static String getUrl(String name, Params params) {
            // read has already expanded every ${name} that names an existing setting, so only
            // placeholders with no setting of that name are left for params.name.
            String url = read(null, name);
            if (url == null || params == null) {
                return url;
            }
            String placeholder = "${" + params.name + "}";
            if (url.contains(placeholder)) {
                // For example, "items/${id}.json" with Params.of("id", "a b") gives "items/a
                // b.json"; the value is put in here without encoding.
                url = url.replace(placeholder, params.value != null ? params.value : "");
            } else {
                // For example, "list?x=1" with Params.of("id", "a b") gives "list?x=1&id=a%20b". A
                // null value appends "id=" with nothing after it.
                url += (url.indexOf('?') < 0 ? "?" : "&") + android.net.Uri.encode(params.name)
                        + "=" + (params.value != null ? android.net.Uri.encode(params.value) : "");
            }
            return url;
        }

        /**
         * One parameter of a URL setting.
         */
        public static final class Params {

            private final String name;
            private final String value;

            private Params(String name, String value) {
                this.name = name;
                this.value = value;
            }

            public static Params of(String name, String value) {
                return new Params(name, value);
            }
        }

        public static final class Strings {

            private Strings() {}

            public static String get(String key) {
                return readString(key);
            }
        }
    }

    public static final class Configuration {

        private Configuration() {}

        public static String getParam(String group, String key) {
            return read(group, key);
        }

        public static final class Localization {

            private Localization() {}

            public static String getString(String key) {
                return readString(key);
            }
        }
    }

    /**
     * Reads settings like {@link SettingValues}; {@link Store#put} keeps a value in the local
     * store, which is saved and read before every config.
     */
    public static final Store store = new Store();

    public static final class Store {

        private Store() {}

        public String get(String group, String key) {
            return read(group, key);
        }

        /**
         * The group's own value (its "value" key).
         */
        public String getGroup(String group) {
            // Reads the group's name as a plain setting, which readEntry fills from the group's
            // "value" member.
            return read(null, group);
        }

        /**
         * apply updates the in-memory preferences at once, so the next plain lookup of this name
         * sees the value ahead of every config. A null value removes the override. Before the
         * module is registered and initialized, the call does nothing.
         */
        public void put(String name, String value) {
            AppSettings settings = getDefault();
            if (settings != null && settings.localPrefs != null) {
                settings.localPrefs.edit().putString(name, value).apply();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Config feed
    //////////////////////////////////////////////////////////////////////////

    /**
     * The chain of config documents the launch loads: the app config from the config feed URL,
     * then, if the app config names one, its channel config. It is complete once the app config
     * is in; a channel config that cannot be loaded is left out. The feed config URL comes from
     * the channel config, else from the app config.
     */
    public static class ConfigFeed {

        /**
         * Stages advance in order: APP_CONFIG, then CHANNEL only when the app config names a
         * channel URL, then DONE.
         */
        private static final int STAGE_APP_CONFIG = 0;
        private static final int STAGE_CHANNEL = 1;
        private static final int STAGE_DONE = 2;

        private final String url;
        private String versionName;
        private String buildId;
        private int stage = STAGE_APP_CONFIG;
        private ApplicationConfig config;
        private ApplicationConfig.Entry configEntry;

        public ConfigFeed(String url) {
            this.url = url;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        /**
         * True from the first advance on, so the chain counts as complete even while the channel
         * stage is still pending.
         */
        public boolean isComplete() {
            return stage != STAGE_APP_CONFIG;
        }

        /**
         * The app config URL.
         */
        public String getFeedUrl() {
            return url;
        }

        public void setConfig(ApplicationConfig config) {
            this.config = config;
        }

        public void setConfig(ApplicationConfig.Entry configEntry) {
            this.configEntry = configEntry;
        }

        /**
         * Moves past the document just set.
         */
        public void advance() {
            // For example, after setConfig with a config that names a channel, the first advance
            // goes to CHANNEL and the next to DONE. With no config, or no channel, it goes
            // straight to DONE, so calling advance before setConfig ends the chain.
            if (stage == STAGE_APP_CONFIG && config != null && config.getChannelUrl() != null) {
                stage = STAGE_CHANNEL;
            } else {
                stage = STAGE_DONE;
            }
        }

        public boolean needsChannelConfig() {
            return stage == STAGE_CHANNEL;
        }

        /**
         * The app config's channel URL with ${versionName} and ${buildId} put in.
         */
        public String getChannelUrl() {
            String channelUrl = config != null ? config.getChannelUrl() : null;
            if (channelUrl != null) {
                // For example, "channel/${versionName}.json" with version name "beta" gives
                // "channel/beta.json". An unset version name or build id is replaced by an empty
                // string.
                channelUrl = channelUrl.replace("${versionName}", versionName != null ? versionName : "")
                        .replace("${buildId}", buildId != null ? buildId : "");
            }
            return channelUrl;
        }

        public String getFeedConfigUrl() {
            // The channel config's feed URL wins over the app config's; the result is null when
            // neither names one.
            String feedConfigUrl = configEntry != null ? configEntry.getFeedConfigUrl() : null;
            if (feedConfigUrl == null && config != null) {
                feedConfigUrl = config.getFeedConfigUrl();
            }
            return feedConfigUrl;
        }

        public ApplicationConfig getConfig() {
            return config;
        }

        public ApplicationConfig.Entry getConfigEntry() {
            return configEntry;
        }
    }

    /**
     * The feed config: settings (mostly feed URLs) in the format of {@link ConfigParser}, read
     * after the app and channel configs.
     */
    public interface FeedSettings {

        ApplicationConfig.Entry getValues();

        String getSource();

        /**
         * Reads the feed config text; unreadable text gives a feed config without values.
         */
        class Impl implements FeedSettings {

            /**
             * Never null: it is either the parsed feed config or an empty entry that keeps the
             * unreadable text.
             */
            private final ApplicationConfig.Entry values;

            public Impl(String text) {
                ApplicationConfig.Entry values;
                try {
                    // ChannelParser is used because the feed config has the same form as a channel
                    // config.
                    values = new ConfigParser.ChannelParser(text, SettingValues.getInstance()).parse();
                } catch (ConfigParseErrors.ChannelErrors.ParseFailure e) {
                    Log.w("AppSettings", "Unreadable feed config", e);
                    // Keeping the text as the source lets saveConfig save the feed config even
                    // when it could not be read.
                    values = new ApplicationConfig.Entry(null, null, null, null, text);
                }
                this.values = values;
            }

            @Override
            public ApplicationConfig.Entry getValues() {
                return values;
            }

            @Override
            public String getSource() {
                return values.getSource();
            }
        }
    }
}
