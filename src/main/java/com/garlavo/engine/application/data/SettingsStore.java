package com.garlavo.engine.application.data;

/**
 * The launch's name for {@link DataCache}: Preferences.put stores into DataCache.Memory.
 */
public class SettingsStore extends DataCache {

    public static class Preferences extends DataCache.Memory {
    }
}
