/*
 * newIntent stores the video parameters and the two tracking strings under this class's extra
 * keys. On a fresh start, onActivityCreated reads them back and adds a VideoPlayerFragment that
 * fills the content view. Through TigoBaseActivity, this step runs after member injection.
 */
package com.garlavo.app.template.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlavo.app.core.bean.VideoParameters;
import com.garlavo.app.template.ui.activity.TigoBaseActivity;
import com.garlavo.app.template.ui.fragment.impl.VideoPlayerFragment;

/**
 * The full-screen player of a game or clip: it hosts the player page, which is given the video
 * and the tracking category and label (the league id and name of a game picked on a schedule).
 */
public class VideoPlayerActivity extends TigoBaseActivity {

    public static final String EXTRA_PARAMETERS = "com.garlavo.app.template.ui.activity.impl.VideoPlayerActivity.PARAMETERS";
    public static final String EXTRA_TRACKING_CATEGORY = "com.garlavo.app.template.ui.activity.impl.VideoPlayerActivity.TRACKING_CATEGORY";
    public static final String EXTRA_TRACKING_LABEL = "com.garlavo.app.template.ui.activity.impl.VideoPlayerActivity.TRACKING_LABEL";

    /**
     * The keys written here are the ones onActivityCreated reads, so the two must change together.
     */
    public static Intent newIntent(Context context, VideoParameters parameters, String trackingCategory, String trackingLabel) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_PARAMETERS, parameters);
        intent.putExtra(EXTRA_TRACKING_CATEGORY, trackingCategory);
        intent.putExtra(EXTRA_TRACKING_LABEL, trackingLabel);
        return intent;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // A re-created activity keeps the page the fragment manager restores.
        if (state == null) {
            Intent intent = getIntent();
            // A missing extra reaches the fragment as null; the cast fails only if a value of
            // another type was stored under the parameters key.
            VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(
                    (VideoParameters) intent.getSerializableExtra(EXTRA_PARAMETERS),
                    intent.getStringExtra(EXTRA_TRACKING_CATEGORY), intent.getStringExtra(EXTRA_TRACKING_LABEL));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
