/*
 * Reads a rating setting by key under the nl.app.rating group.
 */
package com.garlavo.engine.apprate;

import com.garlavo.engine.application.data.AppSettings;

final class RateConfig {

    static String getConfigValue(String key) {
        return AppSettings.SettingValues.get("nl.app.rating", key);
    }
}
