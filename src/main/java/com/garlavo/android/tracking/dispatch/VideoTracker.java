/*
 * Base listener for one playback session that turns dispatcher callbacks into heartbeat and
 * percent-milestone events. Its config comes from the owning AbstractTracker at construction.
 * onMediaStart starts a HeartbeatTimer and, for non-live streams, a 500 ms Handler loop that asks
 * the MilestoneTracker for the next milestone; onEnd, onError and onComplete stop both. Each event
 * is built from the attached MediaCollector, tagged with "_mediaAction", and sent as a session
 * event through the tracker only when it is enabled and the data is non-empty.
 */
package com.garlavo.android.tracking.dispatch;

import android.os.Handler;
import android.os.Message;

import com.garlavo.android.tracking.config.ParamMap;
import com.garlavo.android.tracking.config.request.MediaEvent;
import com.garlavo.android.tracking.core.TrackingData;
import com.garlavo.android.tracking.media.HeartbeatTimer;
import com.garlavo.android.tracking.media.MediaCollector;
import com.garlavo.android.tracking.media.MilestoneTracker;

import java.util.Map;

public class VideoTracker implements HeartbeatTimer.HeartbeatListener {

    /**
     * Set by attachEngine; while null, heartbeat ticks and milestone checks do nothing.
     */
    protected MediaCollector engine;
    /**
     * Set in onSessionStart and read by each milestone check, so onSessionStart must run before
     * onMediaStart starts the loop.
     */
    protected TrackingData playbackInfo;
    protected Map<String, String> config;
    protected AbstractTracker tracker;
    protected final String tag;
    private HeartbeatTimer heartbeatTimer;
    private MilestoneTracker milestoneTracker;
    private String streamType;
    private long duration;

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so a VideoTracker must be
     * created on a thread that has one. Message 0x01 runs a milestone check and reposts itself
     * after 8000 / 16 = 500 ms until removed; other messages are left unhandled.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            boolean consume = true;
            switch (message.what) {
                case 0x01: {
                    sendPercentMilestone();
                    handler.sendEmptyMessageDelayed(0x01, 8000 / 16);
                    break;
                }
                default: {
                    consume = false;
                }
            }
            return consume;
        }
    });

    public VideoTracker(AbstractTracker tracker) {
        this.tracker = tracker;
        tag = getClass().getSimpleName();
        config = tracker.getConfig();
        heartbeatTimer = new HeartbeatTimer(this, tag);
        // With a disabled tracker config is empty, so the milestone setting is null and over-seek
        // is false.
        milestoneTracker = new MilestoneTracker(config.get(
                "VOD_MILESTONES"), isOverSeekEnabled());
    }

    protected void sendEvent(Map<String, Object> data) {
        if (canSend(data)) tracker.sendSessionEvent(data);
    }

    private boolean isOverSeekEnabled() {
        // A missing value, or any value other than "true" ignoring case, gives false.
        return Boolean.parseBoolean(config.get("OVER_SEEK_MILESTONE"));
    }

    /**
     * Attach the <code>MediaCollector</code> that builds the data of media actions.
     */
    public Map<String, Object> attachEngine(MediaCollector engine) {
        this.engine = engine;
        return null;
    }

    protected boolean canSend(Map<String, Object> data) {
        // Null or empty data is dropped, as is anything sent while the tracker has no sink.
        return tracker != null && tracker.isEnabled() && data != null && !data.isEmpty();
    }

    public void onSessionStart(MediaEvent event, TrackingData info, Map<String, Object> data) {
        playbackInfo = info;
        milestoneTracker.reset();
    }

    public void onMediaStart(String streamType, long duration, Map<String, Object> data) {
        this.streamType =  streamType;
        this.duration = duration;

        if (!DeviceInfo.MediaType.isLive(this.streamType)) {
            // The pending message is removed first so repeated starts leave a single polling loop.
            handler.removeMessages(0x01);
            handler.sendEmptyMessage(0x01);
        }

        // The duration key is chosen by stream type; start returns the heartbeat value, recorded
        // in this listener's own copy of data.
        int heartbeat = heartbeatTimer.start(
                DeviceInfo.MediaType.isLive(this.streamType) ?
                        config.get("LIVE_DURATION") :
                        config.get("VOD_DURATION"),
                config.get("TIME_INTERVAL"));

        if (data != null) data.put("_heartbeatValue", String.valueOf(heartbeat));
    }

    public void onResume(Map<String, Object> data) {
        heartbeatTimer.resume();
    }

    public void onPause(Map<String, Object> data) {
        heartbeatTimer.pause();
    }

    /**
     * Media playback completed or interrupted, clear current playback state.
     */
    public void onEnd(Map<String, Object> data) {
        handler.removeMessages(0x01);
        heartbeatTimer.stop();
    }

    public void onError(String code, String message, Map<String, Object> data) {
        handler.removeMessages(0x01);
        heartbeatTimer.stop();
    }

    /**
     * Media playback event.
     */
    public void onEvent(String event, Map<String, Object> data) {
        //empty
    }

    /**
     * Called when media complete playback.
     */
    public void onComplete(Map<String, Object> data) {
        handler.removeMessages(0x01);
        heartbeatTimer.stop();
    }

    public void onSeek(long towards, Map<String, Object> data) {
        // The seek target goes to the MilestoneTracker; onSeekEnd later passes it the duration
        // from onMediaStart.
        milestoneTracker.seekTo(towards);
    }

    public void onSeekStart(Map<String, Object> data) {
        //empty
    }

    public void onSeekEnd(Map<String, Object> data) {
        milestoneTracker.finishSeek(duration);
    }

    public void onSeekComplete(long position, Map<String, Object> data) {
        //empty
    }

    public void onBitrateChange(int bitrate, Map<String, Object> data) {
        //empty
    }

    public void onCustomEvent(ParamMap params, Map<String, Object> data) {
        //empty
    }

    /**
     * Called when a playback percentage milestone is reached.
     */
    public void onMilestone(int percent, Map<String, Object> data) {
        // Sends data unchanged; subclasses can override to add keys or filter by percent.
        sendEvent(data);
    }

    /**
     * Called to send heart beat.
     */
    public void onHeartbeat(Map<String, Object> data) {
        sendEvent(data);
    }

    private void sendPercentMilestone() {
        // Live streams never get percent milestones, and nothing is sent before an engine is
        // attached.
        if (DeviceInfo.MediaType.isLive(streamType) || engine == null) return;
        long playPosition = playbackInfo.getCurrentPosition();
        int percent = milestoneTracker.nextMilestone(playPosition, duration);
        // -1 means no new milestone for this position.
        if (percent != -1) {
            Map<String, Object> data = engine.buildEvent();
            data.put("_mediaAction", "PCT");
            data.put("_pctValue", percent);
            Logger.debug(tag, "trackVideoPCT:" + percent);
            onMilestone(percent, data);
        }
    }

    @Override
    public void onHeartbeatTick(int interval) {
        // Ticks are dropped when no engine is attached or the collector reports no active session.
        if (engine == null || !engine.isActive()) return;
        Map<String, Object> data = engine.buildEvent();
        data.put("_mediaAction", "HEARTBEAT");
        // The interval from the timer is stored as a string, while "_pctValue" in milestones is an
        // Integer.
        data.put("_heartbeatValue", String.valueOf(interval));
        Logger.debug(tag, "trackVideoHB");
        onHeartbeat(data);
    }
}
