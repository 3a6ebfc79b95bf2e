/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.DataType;

import java.util.List;

/**
 * Holder of the controller's listener types. The listener package holds the same listeners
 * under their short names; CommonVideoController takes either.
 */
public interface MediaControl {

    interface OnCompletionListener extends com.garlavo.media.control.listener.OnCompletionListener {
    }

    interface OnErrorListener extends com.garlavo.media.control.listener.OnErrorListener {
    }

    /**
     * Playback events. The stand-in controller calls onMediaOpening on open; then, unless an ad
     * plays first (onAdStarted, onAdCompleted), onMediaOpened, onPrepared, onDurationChanged and
     * onBitratesLoaded; then onResumed(true), onPlayingChanged(true) and onBitrateSwitched(0) on
     * the first start; onPaused/onResumed(false) with onPlayingChanged on each pause and resume;
     * onPlayingChanged(false) at the end; onFullScreenChanged; onReleased on release.
     */
    interface Callback {
        void onPrepared();

        void onReleased();

        void onStatusChanged(int status);

        void onPaused(boolean auto);

        void onResumed(boolean first);

        void onSeekRangeChanged(DataType.SeekRange seekRange);

        void onDurationChanged(long time);

        void onMediaOpening(MediaRequest request);

        void onMediaOpened(MediaRequest request);

        void onBitratesLoaded(List<DataType.IdBitrate> bitrates, int defaultIndex);

        void onBitrateSwitched(int index);

        void onBitrateSelected(DataType.IdBitrate bitrate);

        void onAudioLanguagesLoaded(List<DataType.IdLanguage> languages, int defaultIndex);

        void onAudioLanguageSelected(DataType.IdLanguage language);

        void onTextLanguagesLoaded(List<DataType.IdLanguage> languages, int defaultIndex);

        void onTextLanguageSelected(DataType.IdLanguage language);

        void onThumbnailsLoaded(List<DataType.IdThumbnail> thumbnails);

        void onFullScreenChanged(boolean fullScreen);

        void onFullScreenRequested(boolean fullScreen);

        void onPlayableChanged(Playable playable, boolean force);

        void onPositionUpdate(long position);

        void onAdStarted(int current);

        void onAdCompleted(int ad);

        void onAdProgress(int current, int total);

        void onSmartResume(ControlPopup popup);

        void onSeekPopupShown(ControlPopup popup);

        void onSeekPopupClicked(ControlPopup popup);

        void onPlayingChanged(boolean playing);

        void onUpdating(boolean updating);
    }
}
