/*
 * Stand-in for the DoubleClick video ad view (com.garlavo.ad.doubleclick), an ad service that no
 * registry serves. It loads no ad from anywhere: a requested ad "plays" on a clock.
 */
package com.garlavo.ad.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A preroll ad view. requestAd reports PREPARED, then STARTS, on the main looper; the ad then
 * reports COMPLETED after AD_DURATION_MS of playing (pauseAd stops the clock, resumeAd runs it
 * on). completeAd and failAd report COMPLETED or FAILS at once, for a run or a test that wants
 * the ad over now. releaseAd drops the ad; nothing is reported after it. From the request until
 * the ad ends or is released the view shows a plain placeholder in the ad's place.
 */
public class DCVideoAdView extends FrameLayout {

    public static final long AD_DURATION_MS = 5000L;

    /**
     * The loaded ad: set by requestAd, cleared by releaseAd.
     */
    protected AdsManager adsManager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean playing;
    private boolean over;
    private long remaining;
    private long playingSince;
    private TextView placeholder;

    public DCVideoAdView(Context context) {
        super(context);
    }

    public DCVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DCVideoAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The statuses of the current ad, on the main looper.
     */
    protected void onAdStatusChanged(AdStatus status) {
    }

    public void requestAd(String adTag, String ppid) {
        releaseAd();
        adsManager = new AdsManager();
        started = false;
        over = false;
        remaining = AD_DURATION_MS;
        showPlaceholder(true);
        handler.post(prepared);
        handler.post(starts);
    }

    public void pauseAd() {
        if (adsManager == null || !playing) return;
        remaining -= SystemClock.uptimeMillis() - playingSince;
        playing = false;
        handler.removeCallbacks(completed);
    }

    public void resumeAd() {
        if (adsManager == null || !started || playing || over) return;
        play();
    }

    public void releaseAd() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(starts);
        handler.removeCallbacks(completed);
        playing = false;
        adsManager = null;
        showPlaceholder(false);
    }

    /**
     * Ends the current ad now, as if it had played to its end.
     */
    public void completeAd() {
        finish(AdStatus.COMPLETED);
    }

    /**
     * Ends the current ad now with a failure.
     */
    public void failAd() {
        finish(AdStatus.FAILS);
    }

    /**
     * The current ad's progress; its duration is in seconds.
     */
    public Progress getProgress() {
        return new Progress(adsManager != null ? AD_DURATION_MS / 1000f : 0f);
    }

    private void play() {
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(completed, Math.max(0L, remaining));
    }

    private void finish(AdStatus status) {
        if (adsManager == null || over) return;
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(starts);
        handler.removeCallbacks(completed);
        playing = false;
        over = true;
        showPlaceholder(false);
        onAdStatusChanged(status);
    }

    private void showPlaceholder(boolean show) {
        if (placeholder == null) {
            if (!show) return;
            placeholder = new TextView(getContext());
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.BLACK);
            placeholder.setText("Ad");
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        placeholder.setVisibility(show ? VISIBLE : GONE);
    }

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            onAdStatusChanged(AdStatus.PREPARED);
        }
    };

    private final Runnable starts = new Runnable() {
        @Override
        public void run() {
            started = true;
            play();
            onAdStatusChanged(AdStatus.STARTS);
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            finish(AdStatus.COMPLETED);
        }
    };

    /**
     * The ad a request loaded; the stand-in's ad is the same whatever its tag.
     */
    public static final class AdsManager {
    }

    public static final class Progress {
        private final float duration;

        Progress(float duration) {
            this.duration = duration;
        }

        public float getDuration() {
            return duration;
        }
    }
}
