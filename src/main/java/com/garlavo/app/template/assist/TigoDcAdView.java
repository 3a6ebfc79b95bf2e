/*
 * Plays preroll video ads through the ad view base class and exposes them as a media ad control.
 * The ad tag and ppid are read from configuration when the view is built, and loading only issues
 * an ad request when a tag is configured. Status changes from the base class are forwarded to the
 * control listener, with start and stop tracked against a content id shared by all instances.
 * Position and count queries report zero.
 */
package com.garlavo.app.template.assist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garlavo.ad.doubleclick.AdStatus;
import com.garlavo.ad.doubleclick.DCVideoAdView;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.media.control.AdControl;
import com.garlavo.media.control.MediaRequest;

public class TigoDcAdView extends DCVideoAdView implements AdControl {

    private String ppid;
    private String tag;

    private AdControl.Listener listener;

    /**
     * Static, so one content id serves every instance; setContentId must be called before an ad
     * starts for tracking to carry it.
     */
    private static String contentId;

    /**
     * Set when a start is tracked, so a stop is tracked only after a matching start and at most
     * once.
     */
    private boolean started = false;

    public TigoDcAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadConfig();
    }

    public TigoDcAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadConfig();
    }

    public TigoDcAdView(Context context) {
        super(context);
        loadConfig();
    }

    public static void setContentId(String contentId) {

        TigoDcAdView.contentId = contentId;
    }

    /**
     * The ppid is trimmed, and is an empty string when unset or empty; the tag is kept as read,
     * and an empty or missing tag makes load and loadAt do nothing.
     */
    private void loadConfig() {
        tag = AppSettings.Config.getParam("nl.service.ad.preroll.doubleclick", "tag");
        String ppid = AppSettings.Config.getParam("nl.service.ad.preroll.doubleclick", "ppid");
        this.ppid = !TextUtils.isEmpty(ppid) ? ppid.trim() : "";
    }

    @Override
    public void setListener(AdControl.Listener sink) {
        this.listener = sink;
    }

    @Override
    public void release() {
        // Stops first so the ad is released while the listener is still attached.
        stop();
        listener = null;
    }

    @Override
    public void resume() {
        if (adsManager != null) {
            resumeAd();
        }
    }

    @Override
    public void pause() {
        if (adsManager != null) {
            pauseAd();
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public long getDuration(int index) {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void load(MediaRequest request) {
        // Only requests whose type is 2 trigger an ad; other types are ignored.
        if (request.getType() == 2 && !TextUtils.isEmpty(tag)) {
            requestAd(tag, ppid);
        }

    }

    @Override
    public void loadAt(MediaRequest request, long timeMS) {
        // Unlike load, any request type triggers an ad; the start time is not passed on.
        if (!TextUtils.isEmpty(tag)) {
            requestAd(tag, ppid);
        }
    }

    @Override
    public void stop() {
        releaseAd();
    }

    @Override
    protected void onAdStatusChanged(AdStatus loaderStatus) {
        // A failure is reported to the listener as completion, so callers see the ad end either
        // way.
        if (loaderStatus == AdStatus.PREPARED) {
            listener.onAdPrepared(this);
        } else if (loaderStatus == AdStatus.STARTS) {
            listener.onAdStarted(this);
            if (adsManager != null) {
                started = true;
                TrackingEvents.trackAdStart(contentId);
            }
        } else if (loaderStatus == AdStatus.COMPLETED) {
            listener.onAdCompleted(this);
            if (adsManager != null && started) {
                started = false;
                // The stop is tracked with the duration reported by the base class's progress.
                TrackingEvents.trackAdStop(contentId, getProgress().getDuration());
            }

        } else if (loaderStatus == AdStatus.FAILS) {

            listener.onAdCompleted(this);
            if (adsManager != null && started) {
                started = false;
                TrackingEvents.trackAdStop(contentId, getProgress().getDuration());
            }
        }
    }

    public static boolean isSupported() {
        return true;
    }

}
