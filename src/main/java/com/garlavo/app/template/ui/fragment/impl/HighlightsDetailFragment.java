/*
 * Shows a highlight video's detail page (title, release date, description, image) and plays the
 * video inline when the play button is tapped. The program comes serialized in the arguments and
 * is bound at once, then fetched again through programFetcher; that result rebinds the page and is
 * copied into the held program. Tapping play runs an access check. On access, the cover gives way
 * to the video view, playback parameters are loaded and then opened in the video controller with a
 * tracking adapter attached. A not-logged-in result opens login through the host's Navigator and
 * sets autoPlayPending, which onHiddenChanged consumes to press play again.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.android.tracking.config.request.MediaEvent;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.bean.PPTParameters;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.loader.AccessChecker;
import com.garlavo.app.core.loader.PptLoader;
import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.tracking.TrackingParamsBuilder;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.R;
import com.garlavo.app.template.assist.TigoDcAdView;
import com.garlavo.app.template.presenter.ProgramPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.ui.helper.DetailPageHelper;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.support.DateUtils;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.FragmentUtil;
import com.garlavo.engine.ui.util.ViewUtil;
import com.garlavo.media.control.ControlPopup;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.Playable;
import com.garlavo.media.control.impl.CommonVideoView;
import com.garlavo.media.core.DataType;
import com.garlavo.media.core.DataType.IdBitrate;
import com.garlavo.media.core.DataType.IdLanguage;
import com.garlavo.media.core.DataType.IdThumbnail;

import java.util.List;
import java.util.Locale;

public class HighlightsDetailFragment extends TigoBaseFragment {

    /**
     * Package-visible and never assigned in this class, so it must be set before the play button
     * can be used; onDestroyView cancels it and onDetach destroys and nulls it.
     */
    PptLoader pptLoader;

    /**
     * Set from outside like pptLoader; it runs the access check behind the play button and is
     * destroyed and nulled in onDetach.
     */
    AccessChecker accessController;

    SettingsProvider settingsProvider;

    /**
     * Set from outside; loads the full program in onViewCreated and updateProgram, and is
     * destroyed and nulled in onDetach.
     */
    ProgramPresenter programFetcher;

    /**
     * Set from outside; used only to register and unregister the device-linking listener.
     * onHiddenChanged reads link state from APIManager.getDefault() instead.
     */
    APIManager apiManager;

    /**
     * Set from outside; builds the media tracking event in startPlayback from the program, the
     * media request and the cast JSON of the parameters.
     */
    TrackingParamsBuilder trackingParamsBuilder;

    private ImageView playButton;

    /**
     * Starts as the program from the arguments; updateProgramFields overwrites its fields in place
     * and updateProgram replaces it when the id differs.
     */
    private UIProgram program;
    private String categoryId;
    private String categoryName;

    private DetailPageHelper detailView;
    private CommonVideoView videoView;
    private NMTVideoController videoController;
    private FrameLayout coverLayout;
    /**
     * Obtained from the host in onAttach and cleared in onDetach, so navigation only works while
     * attached.
     */
    private Navigator navigator;
    private APIManager.OnDeviceLinkingChangedListener deviceLinkingListener;
    /**
     * Set only by a NOT_LOGIN access result with a program present; read and cleared the next time
     * the fragment is unhidden.
     */
    private boolean autoPlayPending;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        navigator = FragmentUtil.getCallback(this, Navigator.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Start playback automatically once the user is back from the login screen.
        if (!hidden && autoPlayPending) {
            // The flag is true here, so negating it clears it and a later unhide will not replay
            // the click.
            autoPlayPending = !autoPlayPending;
            if (APIManager.getDefault().isDeviceLinking()) {
                if (playButton != null) {
                    // Simulating the click reruns the full access check rather than starting
                    // playback directly, so the login outcome is verified again.
                    playButton.performClick();
                }
            }
        }
    }

    /**
     * Implemented by the host; onAttach obtains it through FragmentUtil.getCallback.
     */
    public interface Navigator {

        void showNoAccess();

        void openLogin(Bundle bundle);

    }

    /**
     * Handles the result of the play button's access check: shows a loading dialog while it runs,
     * then starts playback, routes to the no-access or login screen, or shows a blackout message.
     */
    private LoaderCallback<AccessChecker.AccessState> accessCallback = new LoaderCallback<AccessChecker.AccessState>() {
        // Kept in the callback itself so the dialog created when loading starts can be dismissed
        // when the check ends.
        private Dialog loadingDialog;

        @Override
        public void onLoadStarted(LoadState state) {
            loadingDialog = showLoadingDialog();
        }

        @Override
        public void onLoadSucceeded(AccessChecker.AccessState result, LoadState state) {
            // Relies on onLoadStarted having created the dialog. The dialog is cancelable, so the
            // user may already have dismissed it.
            loadingDialog.dismiss();
            switch (result) {
                case ACCESS:
                    if (program != null) {
                        // The video view is shown before parameters load, so the controller's
                        // loading indicator from pptCallback is visible.
                        showVideo(true);
                        pptLoader.loadParameters(pptCallback, program, null);
                    }
                    break;
                case NOACCESS:
                    navigator.showNoAccess();
                    break;
                case NOT_LOGIN:
                    if (program != null) {
                        // The login bundle below is sent even without a program, but auto-play is
                        // only armed when there is something to play.
                        autoPlayPending = true;
                    }
                    Bundle bundle = new Bundle();
                    // Tells the login screen that playback should resume afterwards; the matching
                    // resume here comes from autoPlayPending in onHiddenChanged.
                    bundle.putBoolean("ArgumentAutoPlayAfterLogin", true);
                    navigator.openLogin(bundle);
                    break;
                case BLACKOUT:
                    Toast.makeText(getActivity(),
                            AppSettings.SettingValues.Strings.get("nl.message.contentunavailable"),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoadFailed(LoadState state) {
            // A failed check only closes the dialog; no message is shown and the cover stays in
            // place.
            loadingDialog.dismiss();
        }
    };

    /**
     * Drives the video controller through parameter loading: clears any current media and shows
     * loading, then plays or shows an error message.
     */
    private LoaderCallback<PPTParameters> pptCallback = new LoaderCallback<PPTParameters>() {
        @Override
        public void onLoadStarted(LoadState state) {
            // Releasing first means a second press of play while a video runs restarts cleanly
            // instead of overlapping media.
            videoController.releaseMedia();
            videoController.showLoading();
        }

        @Override
        public void onLoadSucceeded(PPTParameters pptParameters, LoadState state) {
            startPlayback(pptParameters);
        }

        @Override
        public void onLoadFailed(LoadState state) {
            videoController.releaseMedia();
            videoController.showMessage(AppSettings.SettingValues.Strings.get("nl.message.fetchppterror"));
        }
    };

    /**
     * Refreshes the page once the full program arrives; start and failure are ignored, so on
     * failure the argument data stays on screen.
     */
    private LoaderCallback<UIProgram> programCallback = new LoaderCallback<UIProgram>() {
        @Override
        public void onLoadStarted(LoadState state) {

        }

        @Override
        public void onLoadSucceeded(UIProgram result, LoadState state) {
            // The fetched result is bound directly, then its fields are copied into the held
            // program so later tracking, sharing and access requests use the fresh values.
            bindProgram(result);

            updateProgramFields(result);
        }

        @Override
        public void onLoadFailed(LoadState state) {

        }
    };

    /**
     * Does nothing when params is null, which leaves the controller in the state set by
     * pptCallback's start handler.
     */
    private void startPlayback(PPTParameters params) {
        if (params != null) {
            MediaRequest mediaRequest = params.getMediaRequest();

            MediaEvent event = trackingParamsBuilder.createTrackingParams(program, mediaRequest,
                    params.getCastPPTJsonObject());
            // The analytics adapter is attached before openMedia, so tracking is in place when the
            // media opens.
            videoController.setMediaAnalytics(TrackingManager.getInstance().createAdapter(event));

            AnalyticsManager.getInstance().trackVideoStarted(program, categoryId, categoryName);
            // Called on the class, not an instance, so the content id is set class-wide before ad
            // support is read for this request.
            TigoDcAdView.setContentId(program.getId());
            mediaRequest.setAdSupported(TigoDcAdView.isSupported());
            videoController.openMedia(mediaRequest);
        }
    }

    /**
     * Null-safe; used both for the argument program and for the fetched one, so a failed fetch
     * leaves the first binding.
     */
    private void bindProgram(UIProgram program) {
        if (program != null) {
            detailView.setTitle(program.getName());
            // A missing release date shows as an empty string; otherwise it shows as weekday, day,
            // month, year and 24-hour time in the device locale.
            detailView.setDate(program.getReleaseDate() == null ? ""
                    : DateUtils.Formatter.format(program.getReleaseDate(), "EEE, dd MMM yyyy HH:mm", Locale.getDefault()));
            detailView.setDescription(program.getDescription());
            detailView.setImageUrl(program.getBigImageUrl());
        }
    }

    /**
     * The argument keys must match those read in onViewCreated; the program must be serializable
     * to travel in the bundle.
     */
    public static HighlightsDetailFragment newInstance(final UIProgram program, String categoryId, String categoryName) {
        final HighlightsDetailFragment fragment = new HighlightsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("ArgumentProgram", program);
        args.putString("ArgumentCategoryName", categoryName);
        args.putString("ArgumentCategoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos_detail, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance().trackHighlightVideo();
        if (getArguments() != null) {
            program = (UIProgram) getArguments().getSerializable("ArgumentProgram");
            // Stored with putString; reading via getSerializable works because String is
            // Serializable.
            categoryId = (String) getArguments().getSerializable("ArgumentCategoryId");
            categoryName = (String) getArguments().getSerializable("ArgumentCategoryName");
        }

        if (program != null) {
            AnalyticsManager.getInstance().trackHighlightVideoViewed(program.getTitle(), program.getRunTime(), categoryId,
                    categoryName);
        }

        // Must run before bindProgram, since initViews creates the detailView that bindProgram
        // writes to.
        initViews(view);

        bindProgram(program);

        programFetcher.loadProgram(programCallback, program.getId());

        // The page always opens on the cover; the video view appears only after an ACCESS result.
        showVideo(false);
    }

    /**
     * Switches the page to another program only when the id differs; the same id leaves playback,
     * binding and loading untouched.
     */
    public void updateProgram(UIProgram program) {
        if (!this.program.getId().equals(program.getId())) {
            this.program = program;

            if (videoView != null) {
                // Stops the current video before the cover returns, so the old program does not
                // keep playing behind it.
                videoView.releaseMedia();
            }

            showVideo(false);

            bindProgram(this.program);

            programFetcher.loadProgram(programCallback, this.program.getId());
        }
    }

    /**
     * Copies only the listed fields into the held instance and keeps the others from the original,
     * for example the SEO name and run time. The id is copied too, so a later updateProgram
     * compares against the fetched id.
     */
    public void updateProgramFields(UIProgram result) {
        if (program != null && result != null) {
            program.setId(result.getId());
            program.setName(result.getName());
            program.setDescription(result.getDescription());
            program.setBigImageUrl(result.getBigImageUrl());
            program.setImageUrl(result.getImageUrl());
            program.setReleaseDate(result.getReleaseDate());
            program.setDrm(result.isDrm());
            program.setDvr(result.isDvr());
            program.setStartDateGMT(result.getStartDateGMT());
            program.setEndDateGMT(result.getEndDateGMT());
        }
    }

    private void initViews(final View rootView) {
        coverLayout = (FrameLayout) rootView.findViewById(R.id.page_detail_video_cover);
        videoView = (CommonVideoView) rootView.findViewById(R.id.video);
        videoController = (NMTVideoController) rootView.findViewById(R.id.video_controller);

        playButton = (ImageView) rootView.findViewById(R.id.page_detail_play);
        detailView = new DetailPageHelper(rootView, getActivity());
        // The click does nothing without a program; otherwise it builds a VOD access request and
        // hands it to accessCallback.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (program != null) {
                    AccessChecker.AccessRequest request = createContentInfo();
                    accessController.load(request, HighlightsDetailFragment.this.accessCallback);
                }
            }
        });

        // At the end of playback the media is released, completion is tracked and the cover
        // returns, ready for another play.
        videoController.setOnCompletionListener(new MediaControl.OnCompletionListener() {
            @Override
            public void onCompletion() {
                videoController.releaseMedia();

                AnalyticsManager.getInstance().trackVideoFinished(program, categoryId, categoryName);

                showVideo(false);
            }
        });

        videoController.setOnErrorListener(errorListener);

        videoController.setCallback(mediaListener);
    }

    /**
     * Reports an interruption with the bitrate, bandwidth and position at the moment of the error;
     * a missing bitrate is sent as 0. It does not stop playback or change views.
     */
    MediaControl.OnErrorListener errorListener = new MediaControl.OnErrorListener() {
        @Override
        public void onError(CharSequence message) {
            IdBitrate bitrate = videoController.getCurrentBitrate();
            int bandwidth = videoController.getBandwidth();
            long seekPos = videoController.getCurrentPosition();
            if (bitrate != null) {
                int bitrateDecimal = bitrate.bitrate;
                AnalyticsManager.getInstance().trackVideoInterrupted(program, categoryId, categoryName, bitrateDecimal, bandwidth,
                        seekPos);
            } else {
                AnalyticsManager.getInstance().trackVideoInterrupted(program, categoryId, categoryName, 0, bandwidth, seekPos);
            }
        }
    };

    /**
     * Only pause, resume and bitrate-switch events are acted on, each sending analytics with the
     * current bitrate, bandwidth and position; the other events are ignored.
     */
    MediaControl.Callback mediaListener = new MediaControl.Callback() {

        @Override
        public void onPrepared() {

        }

        @Override
        public void onReleased() {

        }

        @Override
        public void onStatusChanged(final int status) {

        }

        @Override
        public void onPaused(final boolean paused) {
            // Reports a pause on every call, whatever the value of paused; a missing bitrate is
            // sent as 0.
            IdBitrate bitrate = videoController.getCurrentBitrate();
            long seekPos = videoController.getCurrentPosition();
            int bandwidth = videoController.getBandwidth();
            if (bitrate != null) {
                AnalyticsManager.getInstance().trackVideoPaused(program, categoryId, categoryName, bitrate.bitrate, bandwidth,
                        seekPos);
            } else {
                AnalyticsManager.getInstance().trackVideoPaused(program, categoryId, categoryName, 0, bandwidth, seekPos);
            }
        }

        @Override
        public void onResumed(final boolean resumed) {
            // Same pattern as onPaused: the flag is not read and a missing bitrate becomes 0.
            IdBitrate bitrate = videoController.getCurrentBitrate();
            long seekPos = videoController.getCurrentPosition();
            int bandwidth = videoController.getBandwidth();
            if (bitrate != null) {
                AnalyticsManager.getInstance().trackVideoResumed(program, categoryId, categoryName, bitrate.bitrate, bandwidth,
                        seekPos);
            } else {
                AnalyticsManager.getInstance().trackVideoResumed(program, categoryId, categoryName, 0, bandwidth, seekPos);
            }
        }

        @Override
        public void onSeekRangeChanged(final DataType.SeekRange seekRange) {

        }

        @Override
        public void onDurationChanged(final long time) {

        }

        @Override
        public void onMediaOpening(final MediaRequest request) {

        }

        @Override
        public void onMediaOpened(final MediaRequest request) {

        }

        @Override
        public void onBitratesLoaded(final List<IdBitrate> bitrates, final int defaultIndex) {
        }

        @Override
        public void onBitrateSwitched(final int index) {
            IdBitrate bitrate = videoController.getCurrentBitrate();
            long seekPos = videoController.getCurrentPosition();
            int bandwidth = videoController.getBandwidth();
            if (bitrate != null) {
                int bitrateDecimal = bitrate.bitrate;
                String resolution = bitrate.resolution;
                // An empty resolution falls back to the bitrate as text; a bitrate of 1500 with
                // resolution "" is reported as "1500". A missing bitrate reports nothing.
                if (TextUtils.equals(resolution, "")) {
                    AnalyticsManager.getInstance().trackVideoResolution(program, categoryId, categoryName, bitrateDecimal,
                            bandwidth, seekPos, String.valueOf(bitrateDecimal));
                } else {
                    AnalyticsManager.getInstance().trackVideoResolution(program, categoryId, categoryName, bitrateDecimal,
                            bandwidth, seekPos, resolution);
                }
            }
        }

        @Override
        public void onBitrateSelected(final IdBitrate bitrate) {

        }

        @Override
        public void onAudioLanguagesLoaded(final List<IdLanguage> languages, final int defaultIndex) {

        }

        @Override
        public void onAudioLanguageSelected(final IdLanguage language) {

        }

        @Override
        public void onTextLanguagesLoaded(final List<IdLanguage> textLanguages, final int defaultIndex) {

        }

        @Override
        public void onTextLanguageSelected(final IdLanguage textLanguage) {

        }

        @Override
        public void onThumbnailsLoaded(final List<IdThumbnail> thumbnails) {

        }

        @Override
        public void onFullScreenChanged(final boolean fullscreen) {

        }

        @Override
        public void onFullScreenRequested(final boolean full) {

        }

        @Override
        public void onPlayableChanged(final Playable playable, final boolean force) {

        }

        @Override
        public void onPositionUpdate(final long position) {

        }

        @Override
        public void onAdStarted(final int current) {

        }

        @Override
        public void onAdCompleted(final int ad) {

        }

        @Override
        public void onAdProgress(final int current, final int total) {

        }

        @Override
        public void onSmartResume(final ControlPopup smartResume) {

        }

        @Override
        public void onSeekPopupShown(final ControlPopup seekPopupSame) {

        }

        @Override
        public void onSeekPopupClicked(final ControlPopup seekPopupClick) {

        }


        @Override
        public void onPlayingChanged(final boolean play) {

        }

        @Override
        public void onUpdating(final boolean updating) {

        }

    };

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so it is active only while the view
        // exists.
        deviceLinkingListener = new APIManager.OnDeviceLinkingChangedListener() {
            @Override
            public void onDeviceLinkingChanged(final boolean isDeviceLink, final APIManager.LinkUser user) {
                // Unlinking stops playback only if the video is on screen; a session kickoff below
                // stops it unconditionally.
                if (!isDeviceLink && videoView.isShown()) {
                    videoController.releaseMedia();
                    showVideo(false);
                }
            }

            @Override
            public void onSessionKickoff() {
                videoController.releaseMedia();
                showVideo(false);
            }
        };
        apiManager.registerOnDeviceLinkingChangedListener(deviceLinkingListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (program != null) {
            // Paired with the STOP event in onStop, so each visible period of the page is tracked
            // as a program view.
            TrackingEvents.trackProgramView(program, "START", "HIGHLIGHT");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (program != null) {
            TrackingEvents.trackProgramView(program, "STOP", "HIGHLIGHT");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoController != null) {
            videoController.releaseMedia();
        }
        // Must match the registration in onActivityCreated, or the listener would still reach
        // views that are gone.
        apiManager.unregisterOnDeviceLinkingChangedListener(deviceLinkingListener);
        // Cancels any pending parameter load along with the view whose controller it would drive.
        pptLoader.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigator = null;
        // After this the loaders and the navigator are null, so callbacks arriving later cannot
        // use them.
        pptLoader.destroy();
        pptLoader = null;
        accessController.destroy();
        accessController = null;
        programFetcher.destroy();
        programFetcher = null;
    }

    /**
     * Called with true only after an ACCESS result; completion, unlinking, kickoff, program change
     * and view creation all call it with false to bring back the cover.
     */
    public void showVideo(final boolean show) {
        if (show) {
            ViewUtil.switchViews(videoView, coverLayout, true);
        } else {
            ViewUtil.switchViews(coverLayout, videoView, true);
        }
    }

    @Override
    public boolean handleBackPressed() {
        boolean handled;
        if (videoController != null && videoController.isFullScreen()) {
            videoController.setFullScreen(false);
            handled = true;
        } else {
            handled = super.handleBackPressed();
        }
        return handled;
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    /**
     * Requires a non-null program; its only caller in this class, the play button, checks that
     * first.
     */
    public AccessChecker.AccessRequest createContentInfo() {
        return new AccessChecker.AccessRequest(AccessChecker.AccessRequest.ContentType.VOD, program.getId(),
                program.getSeoName());
    }

    private Dialog showLoadingDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ProgressDialogStyle);
        // Cancelable, so the user can dismiss it while the access check continues; accessCallback
        // dismisses it again either way.
        dialog.setCancelable(true);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_mvpd_info_loading, null, false));
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is built by DetailPageHelper, which exists only after initViews has run.
        detailView.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes a deep-link path built from the id, for example "program?programId=42" for id 42,
        // plus the name, release date and image for the helper's item actions.
        return detailView.onOptionsItemSelected(item, getScreenName(), program.getName(),
                "program?programId=" + program.getId(), program.getReleaseDate(), program.getImageUrl());
    }

}
