/*
 * Tracks one media playback view at a time and turns its progress into event maps for reporting. A
 * caller starts a view with open and then forwards player callbacks that move the state field and
 * record SystemClock.uptimeMillis timestamps. buildEvent and buildCdnStats combine that state with
 * values read live from the TrackingData player. open must come first, because buildPlaybackData,
 * isLive and buildCdnStats read playerInfo, player and epgParser. onReset saves a snapshot of the
 * current event and CDN stats, and the next buildEvent and buildCdnStats hand that snapshot back
 * once in place of fresh values.
 */
package com.garlavo.android.tracking.media;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.garlavo.android.tracking.core.TrackingData;
import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.android.tracking.config.ParamMap;
import com.garlavo.android.tracking.config.request.MediaEvent;
import com.garlavo.android.tracking.dispatch.DeviceInfo;
import com.garlavo.android.tracking.dispatch.Logger;
import com.garlavo.android.tracking.core.epg.EpgData;
import com.garlavo.android.tracking.core.epg.EpgParser;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaCollector {
        private Context context;
        private String viewId;
        /**
         * Startup duration in ms as reported to onPrepared. It is clamped only when written into
         * an event.
         */
        private long startupTime;
        /**
         * Uptime in ms of the view's first prepare. 0 means not prepared yet. It anchors watched
         * time and live play time.
         */
        private long prepareTime;
        /**
         * Last cumulative drop-frame count read from the player, so that each event reports only
         * the change since the previous one.
         */
        private int droppedFrames;
        private String streamType;
        /**
         * Whole seconds for VOD, or -1 for live.
         */
        private int streamLength;
        /**
         * Raw CDN string from the previous fresh read. The next read computes its byte deltas
         * against it.
         */
        private String lastCdnStats;
        private String playerSettings;
        // 0 idle, 1 opened, 2 playing, 3 paused, 4 complete, 5 error, 6 reset, 7 released
        private int state;
        /**
         * Uptime of the latest onPause call, or 0 when no pause is pending.
         */
        private long pauseTime;
        /**
         * Milliseconds spent in pauses that have ended. It is subtracted from the watched time.
         */
        private long pausedTotal;
        /**
         * Buffering durations collected since the last fresh playback event. The list is emptied
         * once they are reported.
         */
        private List<Long> bufferTimes;
        /**
         * Snapshot taken by onReset. The next buildCdnStats consumes it.
         */
        private HashMap<String, String> pendingCdn;
        /**
         * Snapshot taken by onReset. The next buildEvent consumes it.
         */
        private HashMap<String, Object> pendingEvent;
        private MediaEvent playerInfo;
        private ParamMap extraInfo;
        private EpgParser epgParser;
        private TrackingData player;
        /**
         * Pair of code and detail text, set by onError and read by buildEvent while state is 5.
         */
        private String[] errorInfo;

        public MediaCollector(Context context) {
                // Only the application context is kept. It is used later to read the network type.
                this.context = context.getApplicationContext();
                this.state = 0;
                this.bufferTimes = new ArrayList<>();
        }

        public void open(MediaEvent playerInfo, TrackingData player) {
                // Clears the previous session's timers, player and any snapshot a reset left
                // first. Otherwise pause totals, the prepare time and the old view's event would
                // carry into the new view. Stream type, buffer times, extra info and error info are
                // not cleared here.
                this.resetState();
                this.playerInfo = playerInfo;
                this.player = player;
                this.state = 1;
                this.viewId = this.generateViewId();
                this.epgParser = new EpgParser();
                Logger.info("MediaCollector", "mediaOpen [" + SystemClock.uptimeMillis() + ']');
        }

        /**
         * After a reset (state 6) that already has a prepare time, the prepare time, stream length
         * and player settings are kept, so watched time runs on across the reset. Otherwise they
         * are captured now, e.g. a length of 125400 ms becomes 125 s. isLive runs after streamType
         * is stored, so "0" means LIVE.
         */
        public void onPrepared(int startupTime, String streamType, long streamLength) {
                boolean isReset = this.state == 6;
                this.state = 2;
                this.streamType = streamType;
                boolean isLive = this.isLive();
                if(!isReset || this.prepareTime == 0L) {
                        this.prepareTime = SystemClock.uptimeMillis();
                        this.streamLength = getDurationSeconds(streamLength, isLive);
                        this.playerSettings = this.getPlayerSettings();
                        Logger.info("MediaCollector", "mediaPrepared [" + this.prepareTime + "]");
                }

                this.startupTime = startupTime;
                this.playerInfo.setMediaStatus(isLive ? "LIVE" : "VOD");
                Logger.info("MediaCollector", "mediaStartupTime [" + startupTime + "ms]");
                Logger.info("MediaCollector", "mediaType [" + (isLive ? "LIVE" : "VOD") + ']');
        }

        /**
         * Acts only when leaving a pause. Example: paused at 10000 and resumed at 13500 adds 3500
         * ms to pausedTotal. A missing pauseTime is set to now so that it adds zero.
         */
        public void onResume() {
                if(this.state == 3) {
                        this.state = 2;
                        if(this.pauseTime == 0L) {
                                this.pauseTime = SystemClock.uptimeMillis();
                        }

                        this.pausedTotal += SystemClock.uptimeMillis() - this.pauseTime;
                        this.pauseTime = 0L;
                        long time = SystemClock.uptimeMillis();
                        Logger.info("MediaCollector", "mediaResume [" + time + "] [" + this.pausedTotal / 1000L + "s]");
                }
        }

        /**
         * The state moves to 3 only from playing, but pauseTime is stamped on every call, so a
         * repeated pause restarts the measured interval.
         */
        public void onPause() {
                if(this.state == 2) {
                        this.state = 3;
                }

                this.pauseTime = SystemClock.uptimeMillis();
                Logger.info("MediaCollector", "mediaPaused [" + this.pauseTime + ']');
        }

        public void onComplete() {
                this.state = 4;
                Logger.info("MediaCollector", "mediaComplete");
        }

        /**
         * An empty code becomes "-1" and empty detail text becomes "UNKNOWN", so buildEvent always
         * has both values.
         */
        public void onError(String error, String errorInfo) {
                this.state = 5;
                this.errorInfo = new String[]{TextUtils.isEmpty(error) ? "-1" : error, TextUtils.isEmpty(errorInfo) ? "UNKNOWN" : errorInfo};
                Logger.info("MediaCollector", "mediaError");
        }

        /**
         * The snapshot is built while the state is already 6, so it carries no _mediaAction.
         * Clearing lastCdnStats after buildCdnStats has used it leaves the next fresh CDN read
         * without a base, so its deltas equal its byte counts.
         */
        public void onReset() {
                this.state = 6;
                Logger.info("MediaCollector", "mediaReset");
                this.pendingEvent = this.buildEvent();
                this.pendingCdn = this.buildCdnStats();
                this.lastCdnStats = null;
        }

        public void onRelease() {
                this.state = 7;
                Logger.info("MediaCollector", "mediaRelease");
        }

        /**
         * Durations pile up until the next fresh playback event joins them, e.g. 120 and 480
         * become "120|480".
         */
        public void onBuffering(long bufferTime) {
                this.bufferTimes.add(bufferTime);
                Logger.info("MediaCollector", "media buffering [" + bufferTime + "ms]");
        }

        /**
         * Before open (state 0), or when there is no player, only an error marker carrying the
         * state is returned. Otherwise it starts from a one-time copy of the reset snapshot or
         * from fresh playback data, then tags the action. State 6 adds no action.
         */
        public HashMap<String, Object> buildEvent() {
                HashMap map;
                if(this.state == 0 || this.player == null) {
                        map = new HashMap();
                        map.put("errorCode", "EVENTUNDEFINED");
                        map.put("errorMsg", "playerStatus:" + this.state);
                        return map;
                }

                if(this.pendingEvent != null) {
                        map = new HashMap(this.pendingEvent);
                        this.pendingEvent = null;
                } else {
                        map = this.buildPlaybackData();
                }

                switch (this.state) {
                        case 1:
                                map.put("_mediaAction", "PREPARE");
                                break;
                        case 2:
                                map.put("_mediaAction", "RESUME");
                                break;
                        case 3:
                                map.put("_mediaAction", "PAUSE");
                                break;
                        case 4:
                                map.put("_mediaAction", "COMPLETE");
                                break;
                        case 5:
                                map.put("_mediaAction", "ERROR");
                                if(this.errorInfo != null) {
                                        // When the detail text parses as a JSON object, its fields
                                        // are merged in. Plain text such as "timeout" instead sets
                                        // errorMessage and nativeErrorMsg to "timeout", and
                                        // errorCode comes from errorInfo[0].
                                        map.putAll(parseErrorJson(this.errorInfo[1]));
                                        if(!map.containsKey("errorCode")) {
                                                map.put("errorCode", this.errorInfo[0]);
                                        }
                                }
                                break;
                        case 6:
                                break;
                        case 7:
                                map.put("_mediaAction", "QUIT");
                                break;
                        default:
                                Logger.error("MediaCollector", "MediaPlay status is error!");
                }

                return map;
        }

        /**
         * True only while playing or paused.
         */
        public boolean isActive() {
                switch (this.state) {
                        case 2:
                        case 3:
                                return true;
                        default:
                                return false;
                }
        }

        /**
         * A non-empty streamType decides on its own, and only "0" counts as live. Without one, the
         * player info's _mediaStatus must equal "LIVE", which requires open to have set
         * playerInfo.
         */
        public boolean isLive() {
                if(!TextUtils.isEmpty(this.streamType)) {
                        return TextUtils.equals(this.streamType, "0");
                } else {
                        return TextUtils.equals(this.playerInfo.getString("_mediaStatus"), "LIVE");
                }
        }

        /**
         * Returns the reset snapshot once when one is pending. Otherwise it reads the player's raw
         * CDN string and fills the CDN fields against the previous read. The raw string, even when
         * empty, becomes the base for the next call. This path needs a player.
         */
        public HashMap<String, String> buildCdnStats() {
                HashMap stats;
                if(this.pendingCdn != null) {
                        stats = new HashMap(this.pendingCdn);
                        this.pendingCdn = null;
                } else {
                        stats = new HashMap();
                        String cdnStatus = this.player.getCdnStats();
                        if(!TextUtils.isEmpty(cdnStatus)) {
                                this.putCdnStats(stats, cdnStatus, this.lastCdnStats);
                        }

                        this.lastCdnStats = cdnStatus;
                }

                return stats;
        }

        private HashMap<String, Object> buildPlaybackData() {
                String windowMode = this.player.getWindowMode();
                int bitrate = getBitrate(this.player);
                int frames = this.player.getDropFrameCount();
                // Example: 40 dropped frames now and 25 stored gives _dropFrameCount 15, and 40 is
                // stored.
                int diff = frames - this.droppedFrames;
                this.droppedFrames = frames;
                // A count lower than the stored one resets the stored base to 0.
                if(diff < 0) {
                        this.droppedFrames = 0;
                }

                // Before prepare, now serves as the anchor, so live play time comes out as 0.
                long playTime = this.prepareTime;
                if(playTime == 0L) {
                        playTime = SystemClock.uptimeMillis();
                }

                // Live streams report seconds since prepare. VOD reports the player position, e.g.
                // 95400 ms gives 95.
                int time = this.getElapsedSeconds(this.player.getCurrentPosition(), this.isLive(), playTime);
                HashMap data = new HashMap();
                data.put("_viewID", this.viewId);
                data.put("_startupTime", String.valueOf(this.clampStartupTime(this.startupTime)));
                data.put("_playTime", String.valueOf(time));
                data.put("_streamLength", String.valueOf(this.streamLength));
                data.put("_bitrate", String.valueOf(bitrate));
                data.put("_dropFrameCount", String.valueOf(diff));
                data.put("streamType", this.streamType);
                data.put("_mediaStatus", this.resolveMediaStatus(this.streamType, this.playerInfo.getString("_mediaStatus")));
                data.put("_windowMode", windowMode);
                data.put("_switchMethod", this.player.getSwitchMethod());
                data.put("player", this.playerSettings);
                data.put("playerVersion", this.player.getPlayerVersion());
                data.put("_bandwidth", String.valueOf(this.player.getBandwidth()));
                String bufferTimeStringText = joinBufferTimes(this.bufferTimes);
                // The list is cleared only after a non-empty join, so the key appears only when
                // buffering occurred.
                if(!TextUtils.isEmpty(bufferTimeStringText)) {
                        data.put("_bufferTime", bufferTimeStringText);
                        bufferTimes.clear();
                }
                data.put("_watchedTime", getWatchedTime());
                // Runs last, so config, player info, extra info, network type and EPG values
                // overwrite any playback key with the same name.
                this.addCommonFields(data);
                return data;
        }

        /**
         * Later puts win: player info overrides the global config, and extra info overrides both.
         * userId is normalised only after every source is merged. epgList is read from the merged
         * map, so the parser sees whichever source supplied it last.
         */
        private void addCommonFields(HashMap<String, Object> events) {
                events.putAll(TrackingManager.getInstance().getConfig().toMap());
                events.putAll(this.playerInfo.toMap());
                if(this.extraInfo != null) {
                        events.putAll(this.extraInfo.toMap());
                }

                events.put("_networkType", DeviceInfo.getNetworkType(this.context));
                normalizeUserId(events);
                EpgData epgData = this.epgParser.parse(events.get("epgList"));
                if(epgData != null) {
                        events.putAll(epgData.toMap());
                }

        }

        /**
         * Only String values are changed. The encoded form replaces the value, or the key is
         * removed when encoding yields nothing. A non-String userId is left as it is.
         */
        private void normalizeUserId(HashMap<String, Object> events){
                Object obj = events.get("userId");
                if(obj != null && obj instanceof String) {
                        String userId = DeviceInfo.MediaType.encode((String) obj);
                        if(!TextUtils.isEmpty(userId)) {
                                events.put("userId", userId);
                        } else {
                                events.remove("userId");
                        }
                }
        }

        /**
         * Seconds since prepare, minus finished pauses and, while paused, the current pause.
         * Example: prepared at 10000, now 70000, pausedTotal 15000, paused since 65000 gives
         * (70000-10000-15000-5000)/1000 = 40. Returns 0 before prepare.
         */
        private long getWatchedTime() {
                long watched = 0L;
                if(this.prepareTime > 0L) {
                        long now = SystemClock.uptimeMillis();
                        long pausedMillis = 0L;
                        if(this.state == 3 && this.pauseTime > 0L) {
                                pausedMillis = SystemClock.uptimeMillis() - this.pauseTime;
                        }

                        watched = (now - this.prepareTime - this.pausedTotal - pausedMillis) / 1000L;
                }

                return watched;
        }

        /**
         * Clears per-view timers, references and snapshots. open sets playerInfo, player, state
         * and viewId again right after this.
         */
        private void resetState() {
                this.playerInfo = null;
                this.player = null;
                this.startupTime = 0L;
                this.prepareTime = 0L;
                this.droppedFrames = 0;
                this.pausedTotal = 0L;
                this.pauseTime = 0L;
                this.lastCdnStats = null;
                this.pendingEvent = null;
                this.pendingCdn = null;
        }

        /**
         * Builds three pipe-joined columns in the order of the new list, and a name missing from
         * the old list counts from 0. Example: new "a,300;b,50" and old "a,100" give cdnName a|b,
         * bytesLoaded 300|50 and bytesLoadedDelta 200|50.
         */
        private void putCdnStats(HashMap<String, String> data, String newStats, String oldStats) {
                MediaCollector.CdnEntry[] newStatsList = this.parseCdnEntries(newStats);
                MediaCollector.CdnEntry[] oldStatsList = this.parseCdnEntries(oldStats);
                StringBuilder names = new StringBuilder();
                StringBuilder length = new StringBuilder();
                StringBuilder deltas = new StringBuilder();
                int count = newStatsList.length;
                for(int i = 0; i < count; ++i) {
                        MediaCollector.CdnEntry entry = newStatsList[i];
                        long newBytes = entry.bytes;
                        long oldBytes = this.findBytes(oldStatsList, entry.name);
                        names.append(entry.name);
                        length.append(String.valueOf(entry.bytes));
                        deltas.append(String.valueOf(newBytes - oldBytes));
                        if(i < count - 1) {
                                names.append("|");
                                length.append("|");
                                deltas.append("|");
                        }
                }

                data.put("cdnName", names.toString());
                data.put("bytesLoaded", length.toString());
                data.put("bytesLoadedDelta", deltas.toString());
        }

        /**
         * Linear search that returns the first match's byte count. A null list or no match gives
         * 0.
         */
        private long findBytes(MediaCollector.CdnEntry[] list, String name) {
                if(list != null) {
                        int count = list.length;
                        for(int i = 0; i < count; ++i) {
                                MediaCollector.CdnEntry entry = list[i];
                                if(name.equals(entry.name)) {
                                        return entry.bytes;
                                }
                        }
                }

                return 0L;
        }

        /**
         * Returns null for a null or empty list, so the caller leaves the key out.
         */
        private String joinBufferTimes(List<Long> times) {
                if(times != null && times.size() != 0) {
                        int size = times.size();
                        StringBuilder sb = new StringBuilder();

                        for(int i = 0; i < size; ++i) {
                                sb.append(times.get(i));
                                if(i < size - 1) {
                                        sb.append("|");
                                }
                        }

                        return sb.toString();
                } else {
                        return null;
                }
        }

        /**
         * The position argument is not used for live streams.
         */
        private int getElapsedSeconds(long timestamp, boolean isLive, long prepareTime) {
                return isLive?(int)((SystemClock.uptimeMillis() - prepareTime) / 1000L):(int)(timestamp / 1000L);
        }

        /**
         * Values outside 0 to 300000 ms are logged and clamped: -5 becomes 0, and 400000 becomes
         * 300000.
         */
        private long clampStartupTime(long startupTime) {
                if(startupTime < 0L || startupTime > 300000L) {
                        Logger.error("MediaCollector", "getStartupTime [" + startupTime + "ms]");
                }

                return Math.min(Math.max(startupTime, 0L), 300000L);
        }

        /**
         * -1 marks live. Otherwise milliseconds are truncated to whole seconds.
         */
        private int getDurationSeconds(long length, boolean isLive) {
                return isLive?-1:(int)(length / 1000L);
        }

        private int getBitrate(TrackingData player) {
                return player.getBitrate();
        }

        /**
         * The settings map's toString text, or "UNKNOWN" when there is no player or no map.
         */
        private String getPlayerSettings() {
                if(this.player != null) {
                        Map<String, String> settings = this.player.getCodecInformation();
                        if(settings != null) {
                                return settings.toString();
                        }
                }

                return "UNKNOWN";
        }

        /**
         * A random UUID per open, shared by every event of that view.
         */
        private String generateViewId() {
                return UUID.randomUUID().toString();
        }

        /**
         * Without a streamType, the player info's status passes through unchanged. Otherwise
         * isLive decides.
         */
        private String resolveMediaStatus(String streamType, String status) {
                return TextUtils.isEmpty(streamType)?status:(this.isLive()?"LIVE":"VOD");
        }

        /**
         * Empty input gives an immutable empty map. For a JSON object, the non-empty code,
         * message, nativeMessage, url and httpCode values are copied under report key names.
         * Otherwise the raw text becomes both errorMessage and nativeErrorMsg.
         */
        public static Map<String, Object> parseErrorJson(String error) {
                if(TextUtils.isEmpty(error)) {
                        return Collections.emptyMap();
                } else {
                        JSONObject data = parseJson(error);
                        HashMap map = new HashMap();
                        if(data != null) {
                                String errorCode = data.optString("code");
                                String message = data.optString("message");
                                String nativeErrorMessage = data.optString("nativeMessage");
                                String url = data.optString("url");
                                String httpCode = data.optString("httpCode");
                                boolean isB64Url = data.optBoolean("isUrlB64Encoded", false);
                                if(!TextUtils.isEmpty(errorCode)) {
                                        map.put("errorCode", errorCode);
                                }

                                if(!TextUtils.isEmpty(message)) {
                                        map.put("errorMessage", message);
                                }

                                if(!TextUtils.isEmpty(nativeErrorMessage)) {
                                        map.put("nativeErrorMsg", nativeErrorMessage);
                                }

                                if(!TextUtils.isEmpty(url)) {
                                        // The URL is Base64-decoded only when isUrlB64Encoded is
                                        // true, and it defaults to false.
                                        map.put("errorUrl", decodeUrl(url, isB64Url));
                                }

                                if(!TextUtils.isEmpty(httpCode)) {
                                        map.put("httpCode", httpCode);
                                }
                        } else {
                                map.put("errorMessage", error);
                                map.put("nativeErrorMsg", error);
                        }

                        return map;
                }
        }

        private static String decodeUrl(String url, boolean isB64Encoded) {
                if(isB64Encoded) {
                        try {
                                // If decoding throws, the URL is returned as received.
                                byte[] bytes = Base64.decode(url, Base64.NO_WRAP);
                                if(bytes != null) {
                                        // Decoded bytes become text in the platform default
                                        // charset.
                                        url = new String(bytes);
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }

                return url;
        }

        /**
         * Returns null for text that is not a JSON object, and parseErrorJson then treats the
         * input as plain text.
         */
        private static JSONObject parseJson(String json) {
                try {
                        return JSONObjectInstrumentation.init(json);
                } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                }
        }

        // CDN stats come as "name,bytes;name,bytes"
        private MediaCollector.CdnEntry[] parseCdnEntries(String cdnStatusString) {
                // Items are split on ";" and then on ",". An item without exactly one comma is
                // skipped. A non-numeric byte count throws NumberFormatException out of the call.
                // Empty input gives null.
                if(!TextUtils.isEmpty(cdnStatusString)) {
                        // Example: " a,100;b,x,2;c,50 " is trimmed, then split into three items.
                        // The middle item has two commas and is skipped.
                        String[] array = cdnStatusString.trim().split(";");
                        MediaCollector.CdnEntry[] cdnEntryArray = new MediaCollector.CdnEntry[array.length];
                        int count = array.length;
                        int parsed = 0;
                        for(int i = 0; i < count; ++i) {
                                String item = array[i];
                                String[] entry = item.split(",");
                                if(entry.length == 2) {
                                        cdnEntryArray[parsed++] = new MediaCollector.CdnEntry(entry[0], Long.parseLong(entry[1]));
                                }
                        }

                        // Trims the unused slots, so the example above yields two entries, a with
                        // 100 and c with 50.
                        return Arrays.copyOf(cdnEntryArray, parsed);
                } else {
                        return null;
                }
        }

        /**
         * One CDN name with its byte count. Counts from two reads are subtracted to get the
         * deltas.
         */
        private class CdnEntry {
                public final String name;
                public final long bytes;

                public CdnEntry(String name, long bytes) {
                        this.name = name;
                        this.bytes = bytes;
                }
        }
}
