/*
 * Connects player callbacks to a TrackingDispatcher. a(i) builds a PlaybackListener for the given
 * player and keeps it; the listener gets a dispatcher from TrackingManager, stamps the adapter's
 * MediaEvent with the stream URL and forwards each callback to one dispatcher call. A session only
 * counts once b() has run: it sets active, which every other callback checks, until e(boolean)
 * ends the session. MediaInfoSource is handed to the dispatcher as the session's TrackingData.
 * a(e_2.a_2) ends and drops the listener and clears both events.
 */
package com.garlavo.android.tracking.dispatch;

import android.os.Bundle;
import android.text.TextUtils;

import com.garlavo.android.tracking.config.ParamMap;
import com.garlavo.android.tracking.config.request.BaseMediaEvent;
import com.garlavo.android.tracking.config.request.MediaEvent;
import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.android.tracking.core.TrackingData;
import com.garlavo.android.tracking.params.event.TrackEvent;
import com.garlavo.media.control.e_2;
import com.garlavo.media.control.g;
import com.garlavo.media.control.i;
import com.garlavo.media.control.k;
import com.garlavo.media.core.DataType;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class MediaTrackingAdapter implements e_2 {

    /**
     * Shared with the listener, which writes "_streamURL" into this same object and passes it to
     * startSession; null after a(e_2.a_2).
     */
    private MediaEvent mediaEvent;
    private BaseMediaEvent baseEvent;
    private PlaybackListener listener;

    public MediaTrackingAdapter(MediaEvent mediaEvent) {
        this.mediaEvent = mediaEvent;
    }

    @Override
    public e_2.a_2 a(i player) {
        // Replaces any earlier listener without ending it; only the latest one is reset later.
        return listener = new PlaybackListener(player);
    }

    @Override
    public void a(e_2.a_2 listener) {
        // The argument is not used; the stored listener is reset, which ends an active session
        // through e(false) before the references are dropped.
        if (this.listener != null) this.listener.reset();
        baseEvent = null;
        mediaEvent = null;
        this.listener = null;
    }

    /**
     * Most getters read from the player on each call; configBitrate is read once at construction
     * and the version string is cached.
     */
    private static class MediaInfoSource implements TrackingData {

        private i player;
        private int configBitrate;
        /**
         * Starts as configBitrate > 0 and is then overwritten by every updateBitrate call;
         * getSwitchMethod reports it as "1" or "0".
         */
        private boolean hasBitrate;
        private String cachedVersion;

        MediaInfoSource(i player) {
            this.player = player;
            configBitrate = readConfigBitrate(player);
            hasBitrate = configBitrate > 0;
        }

        @Override
        public long getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public String getWindowMode() {
            return player.isFullScreen() ? "fullscreen" : "normal";
        }

        @Override
        public String getSwitchMethod() {
            return hasBitrate ? "1" : "0";
        }

        @Override
        public int getBitrate() {
            return currentBitrateKbps(player, configBitrate);
        }

        @Override
        public int getDropFrameCount() {
            return player.getDropFrameCount();
        }

        @Override
        public int getBandwidth() {
            return player.getBandwidth();
        }

        @Override
        public String getCdnStats() {
            return player.getMultiCDNBytesString();
        }

        @Override
        public Map<String, String> getCodecInformation() {
            return player.getCodecInformation();
        }

        @Override
        public String getPlayerVersion() {
            // An empty result is not kept in effect: isEmpty is true again on the next call, so a
            // failed lookup is retried each time.
            if (TextUtils.isEmpty(cachedVersion)) cachedVersion = readBuildVersion();
            return cachedVersion;
        }

        /**
         * Reads the static VERSION_NAME field of the named BuildConfig class by reflection; each
         * failure is printed and gives "".
         */
        private String readBuildVersion() {
            try {
                final String className = "com.garlavo.media.BuildConfig";
                Class<?> c = Class.forName(className);
                Field field = c.getDeclaredField("VERSION_NAME");
                return field != null ? (String)field.get(c) : "";
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
                return "";
            }
            catch (NoSuchFieldException e) {
                e.printStackTrace();
                return "";
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
                return "";
            }
        }

        void updateBitrate(DataType.IdBitrate param) {
            // A null param or a bitrate of 0 or less clears the flag.
            hasBitrate = param != null && param.bitrate > 0;
        }

        private int readConfigBitrate(i player) {
            // Stays 0 when player or its configurator is null, which leaves hasBitrate false.
            int bitrate = 0;
            if (player != null) {
                g configurator = player.getConfigurator();
                if (configurator != null) bitrate = configurator.b();
            }
            return bitrate;
        }

        private int currentBitrateKbps(i player, int configBitrate) {
            // The selected bitrate is divided by 1000 with integer division, e.g. 2500000 becomes
            // 2500; with no selection configBitrate is returned as is.
            DataType.IdBitrate selected = player.getCurrentBitrate();
            int currentBitrate = configBitrate;
            if (selected != null) currentBitrate = selected.bitrate / 1000;
            return currentBitrate;
        }

    }

    private class PlaybackListener extends e_2.b_2 {

        private boolean seekPending = false;
        private boolean active = false;
        private TrackingDispatcher tracker;
        private MediaInfoSource infoSource;


        PlaybackListener(i player) {
            super(player);
            // buildReport must return a TrackingDispatcher, or the cast throws ClassCastException.
            tracker = (TrackingDispatcher) TrackingManager.getInstance().buildReport();
            infoSource = new MediaInfoSource(b);
            // Mutates the adapter's shared MediaEvent in place, so every listener built from this
            // adapter writes into the same object.
            if (mediaEvent != null) {
                mediaEvent.setStreamUrl(b.getMediaRequest().a());
            }
        }

        void sendEvent(ParamMap params) {
            // Drops the event once reset has cleared tracker.
            if (tracker != null) tracker.trackCustomEvent(params);
        }

        void reset() {
            // e(false) needs tracker to send trackEnd, so it runs before tracker is cleared.
            e(false);
            tracker = null;
            infoSource = null;
        }

        @Override
        public void b() {
            // Starts a dispatcher session with the current mediaEvent and infoSource, then sets
            // active and clears any seek left pending.
            tracker.startSession(mediaEvent, infoSource);
            active = true;
            seekPending = false;
        }

        @Override
        public void a(long startupTime) {
            if (active) {
                // The startup time is narrowed to int. The second argument is "0" for live and "1"
                // otherwise.
                tracker.trackPrepared((int)startupTime, b.isLive() ? "0" : "1", b.getDuration());
            }
        }

        @Override
        public void a(boolean start) {
            if (active) {
                tracker.trackPlay();
            }
        }

        @Override
        public void b(boolean start) {
            if (active) {
                tracker.trackPause();
            }
        }

        @Override
        public void c() {
            if (active) {
                tracker.trackComplete();
            }
        }

        @Override
        public void c(boolean transferredToNext) {
            // Only reported when transferredToNext is true; the last error's two fields become
            // code and message, both null when no error is recorded.
            if (active && transferredToNext) {
                k error = b.getLastError();
                tracker.trackError(
                        error != null ? String.valueOf(error.b) : null,
                        error != null ? error.c : null);
            }
        }

        @Override
        public void a(String text) {
            if (active) {
                tracker.trackEvent(text);
            }
        }

        @Override
        public void d(boolean transferredToNext) {
            // Keeps the session active but drops any pending seek, so a later c(long) reports
            // nothing until e() runs again.
            if (active) {
                tracker.trackReset();
                seekPending = false;
            }
        }

        @Override
        public void e(boolean transferredToNext) {
            // Clears active, so every later callback except b() is ignored and a second call does
            // nothing.
            if (active) {
                tracker.trackEnd();
                active = false;
                seekPending = false;
            }
        }

        @Override
        public void b(long pos) {
            if (active) {
                tracker.trackSeek(pos);
            }
        }

        @Override
        public void d() {
            if (active) {
                tracker.trackSeekEnd();
            }
        }

        @Override
        public void a(int bitrateId) {
            // Reports the first entry of b.getBitrates() whose id matches, divided by 1000; an
            // unknown id or a null list sends nothing.
            if (active) {
                List<DataType.IdBitrate> bitrateIds = b.getBitrates();
                if (bitrateIds != null) {
                    for (DataType.IdBitrate btr : bitrateIds) {
                        if (btr.id == bitrateId) {
                            tracker.trackBitrate(btr.bitrate / 1000);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void e() {
            // Arms seekPending so that the next c(long) reports the seek completion.
            if (active) {
                seekPending = true;
                tracker.trackSeekStart();
            }
        }

        @Override
        public void c(long pos) {
            // Reports once per armed seek: after one e(), two c(long) calls send only the first.
            if (active && seekPending) {
                seekPending = false;
                tracker.trackSeekComplete(pos);
            }
        }

        @Override
        public void a(DataType.IdBitrate bitrate) {
            // bitrate must not be null, since its fields are read for the category. A negative id
            // or bitrate gives "auto", otherwise the bitrate divided by 1000, e.g. 800000 gives
            // "800".
            if (active) {
                if (infoSource != null) infoSource.updateBitrate(bitrate);
                TrackEvent event = new TrackEvent("BITRATE_CHANGE");
                String catName = bitrate.id < 0 || bitrate.bitrate < 0 ?
                        "auto" : String.valueOf(bitrate.bitrate / 1000);
                event.put("eventCatName", catName);
                sendEvent(event);
            }
        }

        @Override
        public void a(Bundle info) {
            // Ignores the bundle while inactive or when it is null; an empty "what" string is
            // ignored just below.
            if (!active | info == null) return;
            String featureName = info.getString("what");
            if (TextUtils.isEmpty(featureName)) return;
            String trackCategory = null;
            // Only "audio_track" and "text_track" map to an event category; any other "what" value
            // sends nothing.
            if (TextUtils.equals(featureName, "audio_track")) {
                trackCategory = "AUDIO_CHANGE";
            } else if (TextUtils.equals(featureName, "text_track")) {
                trackCategory = "SUBTITLE_CHANGE";
            }
            if (trackCategory != null) {
                TrackEvent event = new TrackEvent(trackCategory);
                final String name = info.getString("value");
                // "value" is attached as "eventCatName" only when non-empty; the event is sent
                // either way.
                if (!TextUtils.isEmpty(name)) event.put("eventCatName", name);
                sendEvent(event);
            }
        }
    }
}
