/*
 * Starts AppSettings as a registered module on the Robolectric application and records each load
 * callback's cached flag. The tests cover three things. Bundled settings follow the server_port
 * value. A saved config comes back on the next start as a cached load, with its sources layered.
 * URL params fill a placeholder or go into the query. start() registers the module before
 * onInitialize, and it idles the main looper after adding the listener, because callbacks are seen
 * only once posted work has run.
 */
package com.garlavo.engine.application.data;

import android.app.Application;
import android.os.Looper;

import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.config.parser.ConfigParser;
import com.garlavo.engine.application.config.parser.ConfigParserTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsTest {

    /**
     * One entry per load callback: true for a load from saved state, false for a fresh one.
     */
    private final List<Boolean> loads = new ArrayList<>();

    private final AppSettings.SettingsLoadListener listener = new AppSettings.SettingsLoadListener() {
        @Override
        public void onSettingsLoaded(AppSettings settings, ApplicationConfig config, boolean cached) {
            loads.add(cached);
        }
    };

    private AppSettings start() {
        // A new instance on each call, so the second start in the saved-settings test reads only
        // what saveConfig stored.
        AppSettings settings = new AppSettings();
        AppModule.ModuleRegistry.register(AppSettings.MODULE_ID, settings);
        settings.onInitialize(RuntimeEnvironment.getApplication());
        settings.addLoadListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void bundledFeedUrlFollowsThePortSetting() {
        // Until server_port is set, the bundled feed URL uses port 8642.
        assertEquals("http://127.0.0.1:8642/config/app.json", AppSettings.SettingValues.getString("dynamic_configuration_feed"));
        assertEquals("false", AppSettings.SettingValues.getValue("trustAllCertificates"));

        // store is static, and the next read already sees the new port without any reload.
        AppSettings.store.put("server_port", "9100");
        assertEquals("http://127.0.0.1:9100/config/app.json", AppSettings.SettingValues.getString("dynamic_configuration_feed"));
    }

    @Test
    public void savedSettingsComeBackAsCachedLoadOnNextStart() throws Exception {
        ApplicationConfig config = new ConfigParser(ConfigParserTest.read("app_config.json"), AppSettings.SettingValues.getInstance()).parse();
        ApplicationConfig.Entry entry = new ConfigParser.ChannelParser(ConfigParserTest.read("channel_config.json"), AppSettings.SettingValues.getInstance()).parse();
        // The start in setUp delivered no load, because nothing had been saved yet.
        assertTrue(loads.isEmpty());

        // Feed settings are set before saveConfig, so the news URL read back after the restart is
        // part of the saved state.
        AppSettings.getDefault().setValue(AppSettings.VALUE_FEED_SETTINGS, new AppSettings.FeedSettings.Impl("{\"settings\": {\"nl.feed.news\": \"http://127.0.0.1:8642/news.json\"}}"));
        AppSettings.getDefault().saveConfig(config, entry);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving delivers exactly one load, and it is not cached.
        assertEquals(1, loads.size());
        assertFalse(loads.get(0));

        loads.clear();
        // A second start on a new instance delivers exactly one load, this time from the saved
        // state.
        start();
        assertEquals(1, loads.size());
        assertTrue(loads.get(0));
        // channel config, then app config, then feed config, then bundled settings
        assertEquals("PY", AppSettings.SettingValues.get("country"));
        assertEquals("60", AppSettings.SettingValues.get("nl.service.interval", "schedule"));
        // Config.getParam reads a param of a group, here dl under nl.service.interval.
        assertEquals("1800", AppSettings.Config.getParam("nl.service.interval", "dl"));
        assertEquals("http://127.0.0.1:8642/news.json", AppSettings.SettingValues.get("nl.feed.news"));
        assertEquals("false", AppSettings.SettingValues.getValue("trustAllCertificates"));
        // The channel config wins over the app config, whose own value for nl.ui.all is "All".
        assertEquals("Todos", AppSettings.SettingValues.Strings.get("nl.ui.all"));
        assertEquals("No content", AppSettings.Configuration.Localization.getString("nl.message.nocontent"));
    }

    @Test
    public void urlParamsFillPlaceholdersOrTheQuery() {
        AppSettings.store.put("nl.feed.standings", "http://127.0.0.1:8642/standings/${leagueId}.json");
        AppSettings.store.put("nl.feed.teams", "http://127.0.0.1:8642/teams.json");

        // The URL has a ${leagueId} placeholder, so the param fills it: lfpb gives
        // /standings/lfpb.json.
        assertEquals("http://127.0.0.1:8642/standings/lfpb.json",
                AppSettings.Config.getUrl("nl.feed.standings", AppSettings.Config.Params.of("leagueId", "lfpb")));
        // With no placeholder, the param is appended as a query string instead.
        assertEquals("http://127.0.0.1:8642/teams.json?leagueId=lfpb",
                AppSettings.Config.getUrl("nl.feed.teams", AppSettings.Config.Params.of("leagueId", "lfpb")));
        // A key with no stored URL gives null rather than a URL built from the params alone.
        assertNull(AppSettings.Config.getUrl("nl.feed.none", AppSettings.Config.Params.of("leagueId", "lfpb")));
    }
}
