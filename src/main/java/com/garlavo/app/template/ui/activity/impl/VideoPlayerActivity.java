package com.garlavo.app.template.ui.activity.impl;

import android.content.Context;
import android.content.Intent;

import com.garlavo.app.core.bean.VideoParameters;
import com.garlavo.app.template.ui.activity.TigoBaseActivity;

/**
 * The full-screen player of a game or clip. Only as far as the main screen needs it (its intent);
 * the playback issue completes it with the player page.
 */
public class VideoPlayerActivity extends TigoBaseActivity {

    public static final String EXTRA_PARAMETERS = "com.garlavo.app.template.ui.activity.impl.VideoPlayerActivity.PARAMETERS";
    public static final String EXTRA_TRACKING_CATEGORY = "com.garlavo.app.template.ui.activity.impl.VideoPlayerActivity.TRACKING_CATEGORY";
    public static final String EXTRA_TRACKING_LABEL = "com.garlavo.app.template.ui.activity.impl.VideoPlayerActivity.TRACKING_LABEL";

    public static Intent newIntent(Context context, VideoParameters parameters, String trackingCategory, String trackingLabel) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_PARAMETERS, parameters);
        intent.putExtra(EXTRA_TRACKING_CATEGORY, trackingCategory);
        intent.putExtra(EXTRA_TRACKING_LABEL, trackingLabel);
        return intent;
    }
}
