/*
 * Stores the session id and a pending action in the "nl_tracking_session" preferences, writing
 * with commit so each change is on disk before the call returns. getSessionId makes an id when
 * none exists or when asked to renew. appendParams stamps every event with the id and renews it
 * after an APP STOP. Every method locks the class, so these methods never interleave.
 */
package com.garlavo.android.tracking.qos;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garlavo.android.tracking.config.ParamMap;

import java.util.Map;
import java.util.UUID;

/**
 * The app session: its id, sent as "_sessionID", lasts until an APP STOP is sent, and is kept
 * across process restarts. An app sent to background may be ended there without a STOP; that STOP
 * is kept as the pending action and sent on the next start.
 */
class AppSession {

    private static final String PREFS = "nl_tracking_session";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void init(Context context) {
        getSessionId(context, false);
    }

    /**
     * Returns the action left from the last run, once.
     */
    static synchronized String getPendingAction(Context context) {
        String action = prefs(context).getString("pendingAction", null);
        // Removed as soon as it is read, so a second call in the same run gets null.
        prefs(context).edit().remove("pendingAction").commit();
        return action;
    }

    static synchronized void setBackground(Context context, boolean background) {
        if (background) {
            // Going to background stores a STOP and coming back removes it, so only a run that
            // ends in background leaves one.
            prefs(context).edit().putString("pendingAction", "STOP").commit();
        } else {
            prefs(context).edit().remove("pendingAction").commit();
        }
    }

    /**
     * Adds the session id; an APP STOP ends the session, so later events get a new one.
     */
    static synchronized void appendParams(Context context, ParamMap params) {
        params.put("_sessionID", getSessionId(context, false));
        if (params.matches("_trackType", "APP") && params.matches("_trackAction", "STOP")) {
            prefs(context).edit().remove("pendingAction").commit();
            // The STOP itself carries the old id put above; only the events after it get the new
            // one.
            getSessionId(context, true);
        }
    }

    /**
     * @param renew true to start a new session
     */
    static synchronized String getSessionId(Context context, boolean renew) {
        String id = prefs(context).getString("sessionId", null);
        if (renew || TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("sessionId", id).commit();
        }
        return id;
    }

    static class TrackFilter {

        /**
         * An event passes when there is no filter or its track type is the filter.
         */
        static boolean accept(Map<String, String> params, String filter) {
            // For example, filter "MEDIA" passes only events whose _trackType is "MEDIA"; an event
            // without a track type passes only a null filter.
            return filter == null || filter.equals(params.get("_trackType"));
        }
    }
}
