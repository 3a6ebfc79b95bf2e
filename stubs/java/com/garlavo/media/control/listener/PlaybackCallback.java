/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control.listener;

import com.garlavo.media.control.ControlPopup;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.Playable;
import com.garlavo.media.core.DataType;

import java.util.List;

/**
 * MediaControl.Callback doing nothing, for callers that want a few of its events;
 * onBitrateChanged is onBitrateSwitched under its short name.
 */
public abstract class PlaybackCallback implements MediaControl.Callback {

    public void onBitrateChanged(int index) {
    }

    @Override
    public void onBitrateSwitched(int index) {
        onBitrateChanged(index);
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onReleased() {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onPaused(boolean auto) {
    }

    @Override
    public void onResumed(boolean first) {
    }

    @Override
    public void onSeekRangeChanged(DataType.SeekRange seekRange) {
    }

    @Override
    public void onDurationChanged(long time) {
    }

    @Override
    public void onMediaOpening(MediaRequest request) {
    }

    @Override
    public void onMediaOpened(MediaRequest request) {
    }

    @Override
    public void onBitratesLoaded(List<DataType.IdBitrate> bitrates, int defaultIndex) {
    }

    @Override
    public void onBitrateSelected(DataType.IdBitrate bitrate) {
    }

    @Override
    public void onAudioLanguagesLoaded(List<DataType.IdLanguage> languages, int defaultIndex) {
    }

    @Override
    public void onAudioLanguageSelected(DataType.IdLanguage language) {
    }

    @Override
    public void onTextLanguagesLoaded(List<DataType.IdLanguage> languages, int defaultIndex) {
    }

    @Override
    public void onTextLanguageSelected(DataType.IdLanguage language) {
    }

    @Override
    public void onThumbnailsLoaded(List<DataType.IdThumbnail> thumbnails) {
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
    }

    @Override
    public void onFullScreenRequested(boolean fullScreen) {
    }

    @Override
    public void onPlayableChanged(Playable playable, boolean force) {
    }

    @Override
    public void onPositionUpdate(long position) {
    }

    @Override
    public void onAdStarted(int current) {
    }

    @Override
    public void onAdCompleted(int ad) {
    }

    @Override
    public void onAdProgress(int current, int total) {
    }

    @Override
    public void onSmartResume(ControlPopup popup) {
    }

    @Override
    public void onSeekPopupShown(ControlPopup popup) {
    }

    @Override
    public void onSeekPopupClicked(ControlPopup popup) {
    }

    @Override
    public void onPlayingChanged(boolean playing) {
    }

    @Override
    public void onUpdating(boolean updating) {
    }
}
