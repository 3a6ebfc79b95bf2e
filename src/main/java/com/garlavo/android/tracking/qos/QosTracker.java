/*
 * Public QoS tracker that turns app lifecycle changes, heartbeats, and page or custom events into
 * parameter maps and posts them through HttpSender to the configured server. buildEvent enriches
 * incoming events with config, global and AppSession params and passes them to the inherited
 * sendEvent. When sendRequest is called, AppSession's filter decides whether the map is posted. A
 * QosTimer sends a HEARTBEAT each period and is paused when the app goes to the background.
 * PageTracker keeps the open pages, so going to the background can stop them with their durations
 * and coming back can restart them. createTracker supplies a MediaTracker for playback.
 */
package com.garlavo.android.tracking.qos;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.android.tracking.dispatch.AbstractTracker;
import com.garlavo.android.tracking.dispatch.Dispatcher;
import com.garlavo.android.tracking.dispatch.Logger;
import com.garlavo.android.tracking.dispatch.TrackingEvent;
import com.garlavo.android.tracking.dispatch.VideoTracker;
import com.garlavo.android.tracking.config.ParamMap;
import com.garlavo.android.tracking.params.event.PageTrack;
import com.garlavo.android.tracking.params.event.TrackEvent;

import java.util.Map;

public class QosTracker extends AbstractTracker implements QosTimer.TickListener {

    private final QosConfig config;
    private final QosTimer timer;
    private final PageTracker pages;

    private QosTracker(Builder builder) {
        super(builder.appContext);
        this.config = builder.config;
        // AppSession.init runs here, before any AppSession call made by the other methods of this
        // class.
        AppSession.init(context);
        // The interval is passed unchanged. QosTimer treats values below 1000 as seconds, so
        // setInterval(30) gives 30000 ms.
        this.timer = new QosTimer(this, config.getInterval());
        this.pages = new PageTracker();
    }

    @Override
    public void setSink(Dispatcher sink) {
        super.setSink(sink);
        // A pending action name stored in AppSession, if there is one, is sent as an APP event now
        // that a sink exists to deliver it.
        String name = AppSession.getPendingAction(context);
        if (!TextUtils.isEmpty(name)) {
            onEvent(new TrackEvent("APP", null, name));
        }
    }

    @Override
    public void sendRequest(TrackingEvent event, Map<String, String> params) {
        // Requests that the filter rejects are dropped silently.
        if (AppSession.TrackFilter.accept(params, event.filter)) {
            if (event.extraParams != null) {
                // CDN stats attached by MediaTracker.sendEvent are merged in and override
                // same-named fields; the caller's map is changed.
                params.putAll(event.extraParams);
            }
            HttpSender.send(config.getServer(), params);
        }
    }

    @Override
    public void onEnterForeground() {
        timer.start();
        onEvent(new TrackEvent("APP", null, "OPEN"));
    }

    @Override
    public void onExitApp() {
        onEvent(new TrackEvent("APP", null, "STOP"));
    }

    @Override
    public void onResumeSession() {
        AppSession.setBackground(context, false);
        // start resumes a paused timer with its remaining delay, or starts a stopped one.
        timer.start();
        onEvent(new TrackEvent("APP", null, "FOREGROUND"));
        notifyPages(pages, "START");
    }

    @Override
    public void onPauseSession() {
        AppSession.setBackground(context, true);
        // Pausing keeps the time left until the next heartbeat, so returning to the foreground
        // continues the cycle instead of restarting it.
        timer.pause();
        onEvent(new TrackEvent("APP", null, "BACKGROUND"));
        notifyPages(pages, "STOP");
    }

    @Override
    public void onTick(int counter) {
        onEvent(new TrackEvent("APP", null, "HEARTBEAT"));
    }

    @Override
    public void onEvent(ParamMap event) {
        if (event == null) return;

        // Synthetic page events from notifyPages carry ignorePage, so they are sent directly and
        // never change the page list.
        if (event.get("ignorePage") == null && event.matches("_trackType", "PAGE")) {
            trackPage(event);
        } else {
            sendEvent(event);
        }
    }

    @Override
    public String getName() {
        return "nl.lib.tracker.qos";
    }

    @Override
    public String getId() {
        return "js/qos.js";
    }

    @Override
    public VideoTracker createTracker() {
        return new MediaTracker(this);
    }

    QosConfig getQosConfig() {
        return config;
    }

    private ParamMap buildEvent(ParamMap event) {
        ParamMap b = new ParamMap();

        // Later putAll calls win, in this order: config params, then global config, then the
        // event's own fields. AppSession.appendParams runs last.
        b.putAll(config.getParams());
        b.putAll(TrackingManager.getInstance().getConfig());
        b.putAll(event); // include user defined params
        AppSession.appendParams(context, b);
        return b;
    }

    private void sendEvent(ParamMap event) {
        ParamMap b = buildEvent(event);
        sendEvent(b.toMap());
    }

    private void trackPage(ParamMap event) {
        Object value = event.get("pageName");
        // Page events without a String pageName are dropped.
        if (value == null || !(value instanceof String)) return;
        String pageName = (String) value;

        // START records the page and its category before sending, so a later STOP can find it.
        if (event.matches("_trackAction", "START")) {
            pages.add(new PageTracker.PageEntry(pageName, event.getString("_trackCategory")));
            sendEvent(event);
        } else if (event.matches("_trackAction", "STOP")) {
            // A STOP is sent only for a page that was recorded and is not paused. For a page
            // paused on background, notifyPages already sent its STOP and duration, so here the
            // entry is just removed.
            PageTracker.PageEntry entry = pages.remove(pageName);
            if (entry != null && !entry.isPaused()) {
                event.put("_pageViewDuration", entry.getDuration());
                sendEvent(event);
            }
        } else {
            sendEvent(event);
        }
    }

    private void notifyPages(PageTracker caches, String action) {
        if ("START".equals(action)) {
            // Only pages paused by an earlier STOP pass are restarted, each with a new START
            // event.
            for (int i = 0; i < caches.size(); i++) {
                PageTracker.PageEntry entry = caches.get(i);
                if (entry.isPaused()) {
                    entry.setPaused(false);
                    PageTrack track = new PageTrack(entry.category, "START");
                    track.setPageName(entry.pageName);
                    track.put("ignorePage", true);
                    onEvent(track);
                }
            }
        } else if ("STOP".equals(action)) {
            // Pages are stopped from the highest index down.
            for (int i = caches.size() - 1; i >= 0; i--) {
                PageTracker.PageEntry entry = caches.get(i);
                if (!entry.isPaused()) {
                    entry.setPaused(true);
                    PageTrack track = new PageTrack(entry.category, "STOP");
                    track.setPageName(entry.pageName);
                    track.put("_pageViewDuration", entry.getDuration());
                    track.put("ignorePage", true);
                    onEvent(track);
                }
            }
        }
    }

    public static class Builder extends AbstractTracker.ContextHolder {

        private QosConfig config;

        public Builder(Context context) {
            super(context);
            config = new QosConfig();
        }

        /**
         * Values below 1000 are taken as seconds, others as milliseconds.
         */
        public Builder setInterval(long milliseconds) {
            config.setInterval(milliseconds);
            return this;
        }

        public Builder setAppId(String appId) {
            config.setAppId(appId);
            return this;
        }

        public Builder setServer(String server) {
            config.setServer(server);
            return this;
        }

        public Builder setUrlPath(String urlPath) {
            config.setUrlPath(urlPath);
            return this;
        }

        public QosTracker build() {
            // A missing server or a non-positive interval is only logged, and the tracker is still
            // built. With an interval of zero or less, the heartbeat timer never starts.
            if (TextUtils.isEmpty(config.getServer())) {
                Logger.error("QoS", "qos server is NULL!");
            }
            if (config.getInterval() <= 0) {
                Logger.error("QoS", "qos track interval is 0!");
            }
            return new QosTracker(this);
        }
    }
}
