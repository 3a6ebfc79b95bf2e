/*
 * Launch-based rating trigger that reads its open-count and days-used thresholds from the rating
 * settings, with 10 and 7 passed as fallbacks.
 */
package com.garlavo.engine.apprate;

import android.content.Context;

import com.garlavo.toolkit.util.SettingParser;

class LaunchRateTrigger implements AppRateTrigger {

    private Context context;

    private int openThreshold;

    private int daysThreshold;

    LaunchRateTrigger(Context context) {

        this.context = context.getApplicationContext();

        openThreshold = SettingParser.parseInt(RateConfig.getConfigValue("appOpens"), 10);
        daysThreshold = SettingParser.parseInt(RateConfig.getConfigValue("daysUsed"), 7);
    }

    @Override
    public String getTriggerId() {
        // Fixed id; the manager drops any second trigger that uses it.
        return "android_rate_trigger_launch";
    }
}
