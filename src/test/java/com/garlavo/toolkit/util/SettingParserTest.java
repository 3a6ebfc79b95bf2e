package com.garlavo.toolkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingParserTest {

    @Test
    public void unreadableTextsGiveTheFallback() {
        assertTrue(SettingParser.parseBoolean(null, true));
        assertTrue(SettingParser.parseBoolean("maybe", true));
        assertFalse(SettingParser.parseBoolean(" FALSE ", true));
        assertTrue(SettingParser.parseBoolean("True"));
        assertFalse(SettingParser.parseBoolean(null));
        assertEquals(320, SettingParser.parseInt("", 320));
        assertEquals(50, SettingParser.parseInt("12px", 50));
        assertEquals(7, SettingParser.parseInt(" 7 ", 0));
        assertEquals(0, SettingParser.parseInt(null));
        assertEquals(300L, SettingParser.parseLong("5.5", 300L));
    }

    @Test
    public void timeIntervalsAreSeconds() {
        assertEquals(90L, SettingParser.parseTimeInterval("90", 1800L));
        assertEquals(30 * 60L, SettingParser.parseTimeInterval("30m", 1800L));
        assertEquals(2 * 3600L, SettingParser.parseTimeInterval(" 2H ", 1800L));
        assertEquals(86400L, SettingParser.parseTimeInterval("1d", 1800L));
        assertEquals(45L, SettingParser.parseTimeInterval("45s", 1800L));
        assertEquals(1800L, SettingParser.parseTimeInterval("soon", 1800L));
        assertEquals(3600L, SettingParser.parseTimeInterval(null, 3600L));
    }
}
