/*
 * Plays one video given through newInstance's arguments and reports its playback to analytics.
 * onViewCreated reads the VideoParameters and league id and name, binds the controller, registers
 * for device-linking events and asks pptFetcher for the entry's playback parameters; pptCallback
 * hands a success to playVideo, which builds and opens a MediaRequest with tracking, ads and
 * optional DRM. The listeners report finished, interrupted, paused, resumed and resolution events
 * with the league id and name. onDestroyView undoes the setup.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.android.tracking.config.request.MediaEvent;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.bean.PPTParameters;
import com.garlavo.app.core.bean.VideoParameters;
import com.garlavo.app.core.loader.PptLoader;
import com.garlavo.app.core.tracking.TrackingParamsBuilder;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.R;
import com.garlavo.app.template.assist.TigoDcAdView;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.toolkit.util.SettingParser;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.VideoController;
import com.garlavo.media.control.listener.OnCompletionListener;
import com.garlavo.media.control.listener.OnErrorListener;
import com.garlavo.media.control.listener.PlaybackCallback;
import com.garlavo.media.core.DataType;

public class VideoPlayerFragment extends TigoBaseFragment {
    /**
     * Written by newInstance and read back in onViewCreated; both sides must use these same
     * constants.
     */
    private static final String EXTRA_VIDEO = "com.garlavo.app.template.ui.fragment.impl.VideoPlayerFragment.intent.extra.VIDEO";
    private static final String EXTRA_LEAGUE_ID = "com.garlavo.app.template.ui.fragment.impl.VideoPlayerFragment.intent.extra.LEAGUE.ID";
    private static final String EXTRA_LEAGUE_NAME = "com.garlavo.app.template.ui.fragment.impl.VideoPlayerFragment.intent.extra.LEAGUE.NAME";

    /**
     * Set by VideoPlayerFragmentMembersInjector, which is why this, apiManager and
     * analyticsTrackingFactory are package-private; all three must be set before onViewCreated.
     */
    PptLoader pptFetcher;

    APIManager apiManager;

    private NMTVideoController videoController;

    private VideoParameters videoParameters;

    /**
     * The empty defaults are replaced in onViewCreated by the Bundle values, which are null if
     * newInstance was given null.
     */
    private String leagueId = "";
    private String leagueName = "";

    /**
     * Only a session kickoff acts: it stops playback and shows the session timeout message. It is
     * registered after bindViews, so videoController is set when it fires.
     */
    private APIManager.OnDeviceLinkingChangedListener deviceLinkingListener = new APIManager.OnDeviceLinkingChangedListener() {
        @Override
        public void onDeviceLinkingChanged(boolean isLink, APIManager.LinkUser user) {
        }

        @Override
        public void onSessionKickoff() {
            videoController.releaseMedia();
            videoController.showMessage(AppSettings.SettingValues.Messages.getString("nl.message.sessiontimeout"));
        }
    };

    TrackingParamsBuilder analyticsTrackingFactory;

    /**
     * onViewCreated reads these arguments through getArguments(), so the fragment has to be built
     * here rather than with its bare constructor.
     */
    public static VideoPlayerFragment newInstance(VideoParameters videoParameters, String leagueId, String leagueName) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_VIDEO, videoParameters);
        args.putString(EXTRA_LEAGUE_ID, leagueId);
        args.putString(EXTRA_LEAGUE_NAME, leagueName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoParameters = (VideoParameters) getArguments().getSerializable(EXTRA_VIDEO);
        leagueId = getArguments().getString(EXTRA_LEAGUE_ID);
        leagueName = getArguments().getString(EXTRA_LEAGUE_NAME);
        // bindViews must run before loading starts, since pptCallback calls videoController as
        // soon as loading begins.
        bindViews(view);
        apiManager.registerOnDeviceLinkingChangedListener(deviceLinkingListener);
        pptFetcher.loadParameters(pptCallback, videoParameters.getEntry(), null);
    }

    @Override
    public void onDestroyView() {
        // The controller exists only after bindViews, hence the check.
        if (videoController != null) {
            videoController.releaseMedia();
        }
        // A load still running delivers nothing to the released controller; a new view loads again.
        pptFetcher.cancel();
        // Mirrors the registration in onViewCreated so a later kickoff doesn't reach the released
        // controller.
        apiManager.unregisterOnDeviceLinkingChangedListener(deviceLinkingListener);
        super.onDestroyView();
    }

    private void bindViews(View view) {
        ((VideoController.ControlPanel) view.findViewById(R.id.m_top_bar_panel)).setSupported(true);
        videoController = (NMTVideoController) view.findViewById(R.id.video_controller);
        videoController.setOnCompletionListener(completionListener);
        videoController.setOnErrorListener(errorListener);
        videoController.setCallback(playbackCallback);
        videoController.setSupportFullScreenControls(false);
        videoController.removeSupportedGestures(2);
        // Back finishes the whole host activity, not just this fragment; getActivity() is null
        // once detached.
        videoController.findViewById(R.id.m_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Drives the controller through one load: loading on start, playVideo on success, and on
     * failure release plus the fetch error message.
     */
    private LoaderCallback<PPTParameters> pptCallback = new LoaderCallback<PPTParameters>() {
        @Override
        public void onLoadStarted(LoadState req) {
            videoController.showLoading();
        }

        @Override
        public void onLoadSucceeded(PPTParameters pptParameters, LoadState req) {
            playVideo(pptParameters);
        }

        @Override
        public void onLoadFailed(LoadState req) {
            videoController.releaseMedia();
            videoController.showMessage(AppSettings.SettingValues.Messages.getString("nl.message.fetchppterror"));
        }
    };

    private void playVideo(PPTParameters pptParameters) {
        // Without video parameters there is no entry to track or play, so nothing is opened.
        if (videoParameters == null) {
            return;
        }
        MediaRequest media = new MediaRequest(pptParameters.getPath());
        // The proxy flag follows the debugLog value of nl.app.settings, parsed as a boolean.
        media.setParam("httpProxyEnabled", SettingParser.parseBoolean(AppSettings.SettingValues.getValue("nl.app.settings", "debugLog")));

        // The tracking adapter, built from the entry, the request and the cast JSON, is set before
        // openMedia so it is in place when playback begins.
        MediaEvent mediaEvent = analyticsTrackingFactory.createTrackingParams(videoParameters.getEntry(), media,
                pptParameters.getCastPPTJsonObject());
        videoController.setMediaAnalytics(TrackingManager.getInstance().createAdapter(mediaEvent));

        TigoDcAdView.setContentId(videoParameters.getEntry().getId());
        // Ads are enabled on the request only if TigoDcAdView reports support.
        media.setAdsEnabled(TigoDcAdView.isSupported());

        // TextUtils.isEmpty treats null and empty alike, so either plays without DRM.
        if (!TextUtils.isEmpty(pptParameters.getDrmToken())) {
            media.setDrm(pptParameters.getDrmLicense(), pptParameters.getDrmToken());
        }
        videoController.openMedia(media);

        // Started is tracked right after openMedia returns.
        AnalyticsManager.getInstance().trackVideoStarted(videoParameters.getEntry(), leagueId, leagueName);
    }

    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion() {
            // Finished is tracked first, then onVideoCompleted releases the media and closes the
            // activity.
            AnalyticsManager.getInstance()
                    .trackVideoFinished(videoParameters.getEntry(), leagueId, leagueName);
            onVideoCompleted();
        }
    };

    /**
     * A video played to its end closes the player, as its back button does.
     */
    private void onVideoCompleted() {
        videoController.releaseMedia();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public void onError(CharSequence message) {
            // Errors are only reported as an interruption; nothing is released or closed here. A
            // missing bitrate is sent as 0.
            DataType.IdBitrate idBitrate = videoController.getCurrentBitrate();
            int bitrate = idBitrate != null ? idBitrate.bitrate : 0;
            int totalBandwidth = videoController.getBandwidth();
            long position = videoController.getCurrentPosition();
            AnalyticsManager.getInstance()
                    .trackVideoInterrupted(videoParameters.getEntry(), leagueId, leagueName, bitrate, totalBandwidth, position);
        }
    };

    /**
     * Pause and resume send the same snapshot: bitrate, or 0 when none, total bandwidth and
     * position.
     */
    private PlaybackCallback playbackCallback = new PlaybackCallback() {
        @Override
        public void onPaused(boolean isAutoPlay) {
            DataType.IdBitrate idBitrate = videoController.getCurrentBitrate();
            int bitrate = idBitrate != null ? idBitrate.bitrate : 0;
            int totalBandwidth = videoController.getBandwidth();
            long position = videoController.getCurrentPosition();
            AnalyticsManager.getInstance()
                    .trackVideoPaused(videoParameters.getEntry(), leagueId, leagueName, bitrate, totalBandwidth, position);
        }

        @Override
        public void onResumed(boolean isFirst) {
            DataType.IdBitrate idBitrate = videoController.getCurrentBitrate();
            int bitrate = idBitrate != null ? idBitrate.bitrate : 0;
            int totalBandwidth = videoController.getBandwidth();
            long position = videoController.getCurrentPosition();
            AnalyticsManager.getInstance()
                    .trackVideoResumed(videoParameters.getEntry(), leagueId, leagueName, bitrate, totalBandwidth, position);
        }

        @Override
        public void onBitrateChanged(int position) {
            DataType.IdBitrate idBitrate = videoController.getCurrentBitrate();
            // With no current bitrate there is nothing to describe, so the change is not tracked.
            if (idBitrate == null) return;
            int bandwidth = videoController.getBandwidth();
            long time = videoController.getCurrentPosition();
            int bitrate = idBitrate.bitrate;
            // Prefer the resolution label, fall back to the bitrate value
            String desc = TextUtils.isEmpty(idBitrate.resolution) ? String.valueOf(bitrate) : idBitrate.resolution;
            // For example, an empty resolution with bitrate 800000 sends desc "800000"; a
            // non-empty label is sent as is.
            AnalyticsManager.getInstance()
                    .trackVideoResolution(videoParameters.getEntry(), leagueId, leagueName, bitrate, bandwidth, time, desc);
        }
    };
}
