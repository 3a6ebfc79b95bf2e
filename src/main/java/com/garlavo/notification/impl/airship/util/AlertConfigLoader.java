/*
 * Parses a bundled JSON asset into an AlertConfig. The file is read whole as UTF-8, and each
 * section array becomes an Alert array tagged with its section name. Alert names are swapped for
 * string resource texts when a resource of that name exists. Any read or JSON error drops the
 * whole config, not just part of it.
 */
package com.garlavo.notification.impl.airship.util;

import android.content.Context;

import com.garlavo.notification.bean.AlertConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/**
 * Reads an alert config from a JSON file in the app's assets:
 * {"globalAlert": [...], "teamAlert": [...], "gameAlert": [...], "customerAlert": [...]}, each alert
 * {"type", "name", "tags": [...], "defaultOn", "display", "enabled"}. A name that is the name of one
 * of the app's string resources (e.g. "notifications_name_game_start") is replaced by its text.
 */
public class AlertConfigLoader {
    private static Logger logger;

    private static Logger getLogger() {
        if (null == logger) {
            logger = new TagLogger("AlertConfigLoader");
        }
        return logger;
    }

    /**
     * Returns null when the file is missing or is not a valid config.
     */
    public static AlertConfig load(Context context, String assetFileName) {
        try {
            JSONObject json = new JSONObject(readAsset(context, assetFileName));
            AlertConfig config = new AlertConfig();
            // Each section is read on its own. A missing section stays null, while an empty array
            // gives a zero-length array.
            config.setGlobalAlert(readAlerts(context, json.optJSONArray("globalAlert"), "global"));
            config.setTeamAlert(readAlerts(context, json.optJSONArray("teamAlert"), "team"));
            config.setGameAlert(readAlerts(context, json.optJSONArray("gameAlert"), "game"));
            config.setCustomerAlert(readAlerts(context, json.optJSONArray("customerAlert"), "customer"));
            return config;
        } catch (IOException | JSONException e) {
            getLogger().error("load failed [file:{}, error:{}]", assetFileName, e);
            return null;
        }
    }

    private static Alert[] readAlerts(Context context, JSONArray list, String sectionType) throws JSONException {
        if (list == null) {
            return null;
        }
        // An entry that is not a JSON object throws, which fails the whole load rather than just
        // that alert.
        Alert[] alerts = new Alert[list.length()];
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONArray tagList = item.optJSONArray("tags");
            // A missing tags array gives an empty tag array, so tags are never null.
            String[] tags = new String[tagList == null ? 0 : tagList.length()];
            for (int t = 0; t < tags.length; t++) {
                tags[t] = tagList.getString(t);
            }
            // Defaults when a key is absent: type null, name empty, and defaultOn, display and
            // enabled all true.
            Alert alert = new Alert(sectionType, item.optString("type", null),
                    resolveName(context, item.optString("name", "")), item.optBoolean("defaultOn", true), tags);
            alert.setFromConfig(true);
            alert.setDisplay(item.optBoolean("display", true));
            alert.setEnabled(item.optBoolean("enabled", true));
            alerts[i] = alert;
        }
        return alerts;
    }

    private static String resolveName(Context context, String name) {
        // An empty name skips the lookup and stays empty. An id of 0 means no string resource of
        // that name exists, so a name such as "Kickoff" is kept as it is.
        int id = name.length() == 0 ? 0
                : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    private static String readAsset(Context context, String assetFileName) throws IOException {
        // try-with-resources closes the buffered source, and with it the asset stream, even when
        // reading fails.
        try (BufferedSource in = Okio.buffer(Okio.source(context.getAssets().open(assetFileName)))) {
            return in.readUtf8();
        }
    }
}
