/*
 * Like the minutes trigger, but keyed videoStarts, with its threshold read from that setting and 0
 * as the fallback.
 */
package com.garlavo.engine.apprate;

import android.content.Context;

import com.garlavo.toolkit.util.SettingParser;

public class VideoStartsTrigger extends BaseRateTrigger{

    public VideoStartsTrigger(Context context) {
        super(context, "videoStarts", SettingParser.parseInt(RateConfig.getConfigValue("videoStarts"), 0));
    }

}
