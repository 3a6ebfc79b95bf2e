/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlavo.media.control.AdControl;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.PlayerLog;
import com.garlavo.media.control.VideoView;
import com.garlavo.media.control.e_2;
import com.garlavo.media.control.g;
import com.garlavo.media.control.i;
import com.garlavo.media.control.k;
import com.garlavo.media.control.listener.OnCompletionListener;
import com.garlavo.media.control.listener.OnErrorListener;
import com.garlavo.media.control.provider.PlayerProvider;
import com.garlavo.media.core.DataType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's controller view. It binds the CommonVideoView of its layout (or one of its own),
 * "plays" a media on a clock and drives the listeners as a player would, on the main looper:
 * <ul>
 * <li>openMedia: onMediaOpening, analytics session; if the request has ads enabled and an
 * AdControl view is among the controller's children, that ad is loaded (load for a live stream,
 * loadAt its start for an on-demand one) and the content waits for its completion; then
 * prepared and started (see MediaControl.Callback). A request with no path fails instead: error
 * text shown, OnErrorListener.onError.</li>
 * <li>media disabled on the controller or on its video view (or enabled again): paused/resumed.</li>
 * <li>releaseMedia (or leaving the window): the ad stopped (released on leaving), analytics
 * ended, onRelease, onReleased.</li>
 * </ul>
 * A media plays on until released. Every stream has one nominal variant (NOMINAL_BITRATE bps,
 * NOMINAL_RESOLUTION); an on-demand one reports VOD_DURATION_MS as its duration.
 */
public class CommonVideoController extends FrameLayout implements i {

    private static final long VOD_DURATION_MS = 60000L;
    private static final int NOMINAL_BITRATE = 1500000;
    private static final String NOMINAL_RESOLUTION = "1280x720";
    private static final int ERROR_NO_PATH = 1001;

    private static final String TAG = "CommonVideoController";

    private static final int STATE_IDLE = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_ERROR = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView messageView;
    private CommonVideoView videoView;

    private OnErrorListener errorListener;
    private MediaControl.Callback callback;
    private e_2 analytics;
    private e_2.a_2 analyticsListener;

    private CharSequence errorText;
    private CharSequence loadingText;
    private boolean fullScreen;
    private boolean mediaEnabled = true;

    private MediaRequest request;
    private int state = STATE_IDLE;
    private long openedAt;
    private boolean started;
    private boolean playing;
    private long position;
    private long playingSince;
    private List<DataType.IdBitrate> bitrates = Collections.emptyList();
    private DataType.IdBitrate currentBitrate;
    private k lastError;

    private AdControl adControl;
    private boolean adActive;

    public CommonVideoController(Context context) {
        this(context, null);
    }

    public CommonVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // ---- hooks for subclasses

    /**
     * A video view was bound (when the controller is attached, or opens a media before that).
     */
    protected void onBindVideoView(VideoView videoView) {
    }

    /**
     * The media is prepared, just before it starts.
     */
    protected void onPrepared() {
    }

    /**
     * An opened media was released; releaseContext is true when the controller leaves the window.
     */
    protected void onRelease(boolean releaseContext) {
    }

    // ---- set-up

    /**
     * The stand-in's media never ends, so the listener is not called.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setCallback(MediaControl.Callback callback) {
        this.callback = callback;
    }

    /**
     * The analytics plug-in of the next media opened.
     */
    public void setMediaAnalytics(e_2 analytics) {
        this.analytics = analytics;
    }

    public void setSupportFullScreenControls(boolean support) {
    }

    public void removeSupportedGestures(int gestures) {
    }

    public TextsEditor editTexts() {
        return new TextsEditor();
    }

    /**
     * Edits the texts the controller shows while loading and on error; commit applies them.
     */
    public class TextsEditor {
        private CharSequence error = errorText;
        private CharSequence loading = loadingText;

        public TextsEditor reset() {
            error = null;
            loading = null;
            return this;
        }

        public TextsEditor setErrorText(CharSequence text) {
            error = text;
            return this;
        }

        public TextsEditor setLoadingText(CharSequence text) {
            loading = text;
            return this;
        }

        public void commit() {
            errorText = error;
            loadingText = loading;
        }
    }

    // ---- messages

    public void showLoading() {
        showText(loadingText);
    }

    public void showMessage(CharSequence message) {
        showText(message);
    }

    private void showText(CharSequence text) {
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
        messageView.bringToFront();
    }

    private void hideMessage() {
        messageView.setVisibility(GONE);
    }

    // ---- full screen

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean full) {
        if (fullScreen == full) return;
        fullScreen = full;
        if (callback != null) callback.onFullScreenChanged(full);
    }

    // ---- playback

    /**
     * Opens a media, releasing the one before; see the class comment for what follows.
     */
    public void openMedia(MediaRequest mediaRequest) {
        release(false);
        bindVideoView();
        request = mediaRequest;
        state = STATE_OPENING;
        openedAt = SystemClock.uptimeMillis();
        lastError = null;
        PlayerLog.info(TAG, "open " + mediaRequest.a());
        if (callback != null) callback.onMediaOpening(mediaRequest);
        if (analytics != null) {
            analyticsListener = analytics.a(this);
            if (analyticsListener != null) analyticsListener.b();
        }
        adControl = mediaRequest.isAdsEnabled() ? findView(this, AdControl.class) : null;
        if (adControl != null) {
            adControl.setListener(adListener);
            // A live stream loads its ad as is; an on-demand one loads the ad at its start position.
            if (isLive()) adControl.load(mediaRequest);
            else adControl.loadAt(mediaRequest, 0L);
        }
        // Posted after the ad's load, so an ad that was requested has reported prepared by then.
        handler.post(openContent);
    }

    public void releaseMedia() {
        release(false);
    }

    public void setMediaEnabled(boolean enabled) {
        mediaEnabled = enabled;
        updatePlayback();
    }

    private final Runnable openContent = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_OPENING && !adActive) prepare();
        }
    };

    private final AdControl.Listener adListener = new AdControl.Listener() {
        @Override
        public void onAdPrepared(AdControl ad) {
            if (ad == adControl && state == STATE_OPENING) adActive = true;
        }

        @Override
        public void onAdStarted(AdControl ad) {
            if (ad != adControl || state != STATE_OPENING) return;
            adActive = true;
            hideMessage();
            if (callback != null) callback.onAdStarted(0);
        }

        @Override
        public void onAdCompleted(AdControl ad) {
            if (ad != adControl || !adActive) return;
            adActive = false;
            if (callback != null) callback.onAdCompleted(0);
            if (state == STATE_OPENING) prepare();
        }
    };

    private void prepare() {
        if (TextUtils.isEmpty(request.a())) {
            fail(ERROR_NO_PATH, "No media path");
            return;
        }
        state = STATE_PREPARED;
        bitrates = Collections.singletonList(new DataType.IdBitrate(0, NOMINAL_BITRATE, NOMINAL_RESOLUTION));
        PlayerLog.info(TAG, "prepared");
        onPrepared();
        if (callback != null) {
            callback.onMediaOpened(request);
            callback.onPrepared();
            callback.onDurationChanged(getDuration());
            callback.onBitratesLoaded(bitrates, 0);
        }
        if (state != STATE_PREPARED) return;
        if (analyticsListener != null) analyticsListener.a(SystemClock.uptimeMillis() - openedAt);
        updatePlayback();
    }

    /**
     * Starts or pauses (the content, or the ad playing first) as the enabled flags of the
     * controller and its video view allow.
     */
    void updatePlayback() {
        boolean allowed = mediaEnabled && (videoView == null || videoView.isMediaEnabled());
        if (adActive) {
            if (allowed) adControl.resume();
            else adControl.pause();
            return;
        }
        if (state != STATE_PREPARED) return;
        if (allowed && !playing) start();
        else if (!allowed && playing) pausePlayback(true);
    }

    private void start() {
        boolean first = !started;
        started = true;
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (first) currentBitrate = bitrates.get(0);
        hideMessage();
        if (analyticsListener != null) {
            analyticsListener.a(first);
            if (first) analyticsListener.a(currentBitrate.id);
        }
        if (callback != null) {
            callback.onResumed(first);
            callback.onPlayingChanged(true);
            if (first && state == STATE_PREPARED) callback.onBitrateSwitched(0);
        }
    }

    private void pausePlayback(boolean auto) {
        position = getCurrentPosition();
        playing = false;
        if (analyticsListener != null) analyticsListener.b(auto);
        if (callback != null) {
            callback.onPaused(auto);
            callback.onPlayingChanged(false);
        }
    }

    private void fail(int code, String message) {
        state = STATE_ERROR;
        playing = false;
        JSONObject json = new JSONObject();
        try {
            json.put("code", String.valueOf(code));
            json.put("message", message);
            json.put("url", request.a());
        } catch (JSONException e) {
            // put fails only on a non-finite number
        }
        lastError = new k(code, json.toString());
        PlayerLog.error(TAG, message);
        if (analyticsListener != null) analyticsListener.c(true);
        CharSequence text = !TextUtils.isEmpty(errorText) ? errorText : message;
        showText(text);
        if (errorListener != null) errorListener.onError(text);
    }

    private void release(boolean releaseContext) {
        if (state == STATE_IDLE) return;
        handler.removeCallbacks(openContent);
        if (adControl != null) {
            if (releaseContext) adControl.release();
            else adControl.stop();
        }
        adControl = null;
        adActive = false;
        // Ended while the player still answers for this media, so the last report has its data.
        e_2.a_2 listener = analyticsListener;
        analyticsListener = null;
        if (listener != null) {
            listener.e(false);
            if (analytics != null) analytics.a(listener);
        }
        state = STATE_IDLE;
        request = null;
        started = false;
        playing = false;
        position = 0;
        bitrates = Collections.emptyList();
        currentBitrate = null;
        hideMessage();
        PlayerLog.info(TAG, "released");
        onRelease(releaseContext);
        if (callback != null) callback.onReleased();
    }

    // ---- video view

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindVideoView();
    }

    @Override
    protected void onDetachedFromWindow() {
        release(true);
        if (videoView != null) {
            videoView.setController(null);
            videoView = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Binds the nearest CommonVideoView: inside the controller, an ancestor, or beside it within
     * the screen's content; without one the controller adds its own.
     */
    private void bindVideoView() {
        if (videoView != null) return;
        CommonVideoView found = null;
        View v = this;
        while (v != null && found == null) {
            found = findView(v, CommonVideoView.class);
            if (v.getId() == android.R.id.content) break;
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        if (found == null) {
            found = new CommonVideoView(getContext());
            addView(found, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        videoView = found;
        found.setController(this);
        onBindVideoView(found);
    }

    private static <T> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) {
                T found = findView(group.getChildAt(n), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- what the player reports

    @Override
    public long getCurrentPosition() {
        long pos = position + (playing ? SystemClock.uptimeMillis() - playingSince : 0L);
        return isLive() ? pos : Math.min(pos, VOD_DURATION_MS);
    }

    @Override
    public int getDropFrameCount() {
        return 0;
    }

    /**
     * The bandwidth in bps: the nominal bitrate while a media is prepared, else 0.
     */
    @Override
    public int getBandwidth() {
        return state == STATE_PREPARED ? NOMINAL_BITRATE : 0;
    }

    @Override
    public String getMultiCDNBytesString() {
        return "";
    }

    @Override
    public Map<String, String> getCodecInformation() {
        return new HashMap<>();
    }

    @Override
    public g getConfigurator() {
        Context app = getContext().getApplicationContext();
        return PlayerProvider.getInstance(app instanceof Application ? (Application) app : null).getPlayer();
    }

    @Override
    public DataType.IdBitrate getCurrentBitrate() {
        return currentBitrate;
    }

    @Override
    public List<DataType.IdBitrate> getBitrates() {
        return bitrates;
    }

    @Override
    public MediaRequest getMediaRequest() {
        return request;
    }

    @Override
    public boolean isLive() {
        return request != null && request.getStreamType() == 2;
    }

    @Override
    public long getDuration() {
        return request == null || isLive() ? 0L : VOD_DURATION_MS;
    }

    @Override
    public k getLastError() {
        return lastError;
    }
}
