/*
 * Rating trigger keyed videoMinutesWatched, whose threshold is read from the same-named rating
 * setting with 0 as the fallback.
 */
package com.garlavo.engine.apprate;

import android.content.Context;

import com.garlavo.toolkit.util.SettingParser;

public class VideoMinutesTrigger extends BaseRateTrigger {

    public VideoMinutesTrigger(Context context) {
        super(context, "videoMinutesWatched", SettingParser.parseInt(RateConfig.getConfigValue("videoMinutesWatched"), 0));
    }

}
