/*
 * Turns VideoTracker player callbacks into QoS messages for the owning QosTracker. There are two
 * send paths. sendEvent merges the base params, adds the session ID and a per-tracker _msgID, and
 * hands the tracker a session event carrying the engine's CDN stats. dispatch merges the base
 * params and session ID and passes the map to the tracker's sendEvent with no message number.
 * Errors and named events wait in PendingEvents and are flushed once a second by a Timer that
 * onSessionStart starts and onComplete cancels, so they are sent on the Timer thread.
 */
package com.garlavo.android.tracking.qos;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.TrackingData;
import com.garlavo.android.tracking.dispatch.TrackingEvent;
import com.garlavo.android.tracking.dispatch.VideoTracker;
import com.garlavo.android.tracking.media.MediaCollector;
import com.garlavo.android.tracking.config.ParamMap;
import com.garlavo.android.tracking.config.request.MediaEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class MediaTracker extends VideoTracker {

    private final Context context;
    /**
     * Read from the QosConfig at construction and also returned from attachEngine. It is merged
     * under every outgoing map, so per-event values win when keys clash.
     */
    private Map<String, Object> baseParams;
    private Timer timer;
    private PendingEvents pendingEvents;
    /**
     * Next _msgID. Only sendEvent reads and increments it, so dispatched maps never use up a
     * number.
     */
    private int messageCount;
    private boolean stopSent = false; // send only once
    private boolean started = false; // set once the media has started
    private boolean resumed = false; // send pause event only after resume

    MediaTracker(QosTracker tracker) {
        super(tracker);
        this.context = tracker.getContext();
        this.baseParams = tracker.getQosConfig().getParams();
        this.timer = new Timer();
        this.pendingEvents = new PendingEvents();
    }

    @Override
    public Map<String, Object> attachEngine(MediaCollector engine) {
        super.attachEngine(engine);
        return baseParams;
    }

    @Override
    public void onSessionStart(MediaEvent event, TrackingData data, Map<String, Object> params) {
        super.onSessionStart(event, data, params);
        stopSent = false;

        sendPlayerState(true, params);
        sendEvent(params);

        // The flush starts at once and repeats every 1000 ms. Any exception while sending a batch
        // is swallowed, and the rest of that already-taken batch is lost.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                List<Map<String, Object>> events = pendingEvents.takeAll();
                if (events == null) return;

                try {
                    for (Map<String, Object> event : events) {
                        sendEvent(event);
                    }
                } catch (Exception e) { /* ignore unexpected error */ }
            }
        }, 0, 1000);
    }

    @Override
    public void onMediaStart(String streamType, long duration, Map<String, Object> params) {
        super.onMediaStart(streamType, duration, params);
        stopSent = false;

        // Copies keep the caller's map unchanged, and the START event gets its own copy with
        // _mediaAction set.
        HashMap<String, Object> p = new HashMap<>(params);
        sendStart(p);
        sendMetadata(p);
        p = new HashMap<>(params);
        p.put("_mediaAction", "START");
        sendEvent(p);
        // Passed to addError with every later error.
        started = true;
    }

    @Override
    public void onEnd(Map<String, Object> params) {
        super.onEnd(params);
        // stopSent allows only one stop message until a new session or media start resets it;
        // onComplete checks the same flag.
        if (!stopSent) {
            stopSent = true;
            sendEvent(new HashMap<>(params));
        }
    }

    @Override
    public void onError(String code, String message, Map<String, Object> params) {
        super.onError(code, message, params);
        pendingEvents.addError(started, code, message, params);
    }

    @Override
    public void onEvent(String eventId, Map<String, Object> params) {
        super.onEvent(eventId, params);
        pendingEvents.addEvent(eventId, params);
    }

    @Override
    public void onResume(Map<String, Object> params) {
        super.onResume(params);
        sendEvent(params);
        resumed = true;
    }

    @Override
    public void onPause(Map<String, Object> params) {
        super.onPause(params);
        // A pause is reported only if a resume came after the last pause. For example, the
        // sequence pause, pause, resume, pause sends only the resume and the final pause.
        if (resumed) {
            sendEvent(params);
        }
        resumed = false;
    }

    @Override
    public void onSeek(long seekTime, Map<String, Object> params) {
        super.onSeek(seekTime, params);
        // _mediaAction is written into the caller's own map, not into a copy.
        params.put("_mediaAction", "SEEKSTART");
        sendEvent(params);
    }

    @Override
    public void onSeekEnd(Map<String, Object> params) {
        super.onSeekEnd(params);
        params.put("_mediaAction", "SEEKEND");
        sendEvent(params);
    }

    @Override
    public void onComplete(Map<String, Object> params) {
        super.onComplete(params);
        // If onEnd already sent the stop message, this one is skipped. The player-close event and
        // the timer cancel happen either way, so events queued after this point are no longer
        // flushed.
        if (!stopSent) {
            sendEvent(params);
        }
        sendPlayerState(false, params);
        timer.cancel();
    }

    @Override
    public void onCustomEvent(ParamMap event, Map<String, Object> params) {
        super.onCustomEvent(event, params);
        // The custom event's fields overwrite same-named keys in the caller's map, which is
        // changed in place.
        params.putAll(event.toMap());

        // EVENT types take the unnumbered dispatch path, where _mediaAction is cleared. Every
        // other type becomes a numbered session message.
        if (TextUtils.equals(event.getString("_trackType"), "EVENT")) {
            dispatch(params);
        } else {
            sendEvent(params);
        }
    }

    @Override
    protected synchronized void sendEvent(Map<String, Object> params) {
        // Rejected messages do not use up a _msgID. Synchronized, as the flush on the Timer thread
        // numbers messages too.
        if (!canSend(params)) return;

        // Base params go in first and then the event's, so the event wins on clashes. The session
        // ID and message number are set last and override both.
        Map<String, Object> b = mergeWithBase(params);
        b.put("_sessionID", AppSession.getSessionId(context, false));
        b.put("_msgID", String.valueOf(messageCount));

        messageCount++;
        TrackingEvent event = tracker.newSessionEvent(b);
        // Attached as extra params; QosTracker.sendRequest merges them into the HTTP fields.
        event.extraParams = engine.buildCdnStats();
        tracker.send(event);
    }

    private void sendStart(HashMap<String, Object> params) {
        if (!canSend(params)) return;
        HashMap<String, Object> b = new HashMap<>(params);
        b.put("_trackType", "VIDEO");
        // These explicit null entries override any category or action already present in params.
        b.put("_trackCategory", null);
        b.put("_trackAction", "START");
        dispatch(b);
    }

    private void sendMetadata(HashMap<String, Object> params) {
        if (!canSend(params)) return;
        HashMap<String, Object> b = new HashMap<>(params);
        b.put("_trackType", "VIDEO");
        b.put("_trackCategory", "METADATA");
        b.put("_trackAction", null);
        dispatch(b);
    }

    private void sendPlayerState(boolean opened, Map<String, Object> params) {
        if (!canSend(params)) return;
        HashMap<String, Object> b = new HashMap<>(params);
        b.put("_trackType", "EVENT");
        b.put("_trackCategory", opened ? "PLAYER_OPEN" : "PLAYER_CLOSE");
        b.put("_trackAction", null);
        dispatch(b);
    }

    private void dispatch(Map<String, Object> params) {
        Map<String, Object> b = new HashMap<>(baseParams);
        b.putAll(params);
        b.put("_sessionID", AppSession.getSessionId(context, false));
        b.put("_mediaAction", null); // remove this one.

        tracker.sendEvent(b);
    }

    private Map<String, Object> mergeWithBase(Map<String, Object> params) {
        ArrayMap<String, Object> b = new ArrayMap<>();
        b.putAll(baseParams);
        b.putAll(params);
        return b;
    }

}
