/*
 * Parses the app_config.json resource with ConfigParser and checks top-level values, values inside
 * groups, a group's own value, strings, and the channel and feed URLs. Two further tests check
 * that text which is not a config fails with the matching ParseFailure type. read is public static
 * so that the menu and settings tests load their resources through it.
 */
package com.garlavo.engine.application.config.parser;

import android.app.Application;

import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.config.ConfigParseErrors;
import com.garlavo.engine.application.data.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigParserTest {

    public static String read(String name) {
        // The name is resolved relative to this class's package. A missing resource gives null,
        // and building the Scanner then throws NullPointerException.
        InputStream in = ConfigParserTest.class.getResourceAsStream(name);
        // \A matches only at the start of input, so next() returns the whole stream as one token;
        // an empty resource throws NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void appConfigSample() throws Exception {
        ApplicationConfig config = new ConfigParser(read("app_config.json"), AppSettings.SettingValues.getInstance()).parse();
        ApplicationConfig.Entry values = config.getValues();

        assertEquals("BO", values.getValue("country"));
        assertEquals("10", values.getValue("newsAmount"));
        // The two-argument form reads a key inside a group, here server under the nl.service.mvpd
        // group.
        assertEquals("http://127.0.0.1:8642/mvpd", values.getValue("nl.service.mvpd", "server"));
        assertEquals("false", values.getValue("nl.service.mvpd", "externalLogin"));
        // a group's own value is its "value" key; a group without one has none
        assertEquals("qos-app", values.getValue("nl.service.qos"));
        assertNull(values.getValue("nl.service.mvpd"));
        assertEquals("All", values.getString("nl.ui.all"));
        // The ${versionName} placeholder comes back unfilled from parse.
        assertEquals("http://127.0.0.1:8642/channel/${versionName}.json", config.getChannelUrl());
        assertEquals("http://127.0.0.1:8642/feeds.json", config.getFeedConfigUrl());
    }

    @Test(expected = ConfigParseErrors.ParseFailure.class)
    public void pageThatIsNoConfigFails() throws Exception {
        new ConfigParser("<html>Not found</html>", AppSettings.SettingValues.getInstance()).parse();
    }

    /**
     * "[]" is valid JSON but not an object; ChannelParser reports it with its own nested
     * ParseFailure type, not the app config one.
     */
    @Test(expected = ConfigParseErrors.ChannelErrors.ParseFailure.class)
    public void channelThatIsNoConfigFails() throws Exception {
        new ConfigParser.ChannelParser("[]", AppSettings.SettingValues.getInstance()).parse();
    }
}
