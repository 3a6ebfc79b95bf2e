/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView (play-services-ads), an ad service that
 * is not rebuilt here. It loads no ad from anywhere: a loaded banner is a plain placeholder that
 * names its ad unit.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner view. setAdSize and setAdUnitId come before loadAd; loadAd shows the placeholder, at
 * the ad size when one is set; destroy empties the view.
 */
public class AdView extends FrameLayout {

    private final TextView placeholder;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        placeholder = new TextView(context);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.WHITE);
        placeholder.setVisibility(GONE);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Shows the placeholder at once with no checks; the SDK fetches an ad asynchronously and
     * throws IllegalStateException when the ad size or unit id was never set.
     */
    public void loadAd(AdRequest request) {
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            placeholder.setLayoutParams(new LayoutParams(Math.round(adSize.getWidth() * density),
                    Math.round(adSize.getHeight() * density), Gravity.CENTER));
        }
        placeholder.setText("Ad " + adUnitId);
        placeholder.setVisibility(VISIBLE);
    }

    /**
     * Empty here; the SDK pauses the ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        placeholder.setVisibility(GONE);
    }
}
