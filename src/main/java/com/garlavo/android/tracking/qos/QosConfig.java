/*
 * Holds QoS settings; the server address and the parameter map are built from the fields on each
 * call, so setting a field later changes later results.
 */
package com.garlavo.android.tracking.qos;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the QoS tracker: where events are posted, the heartbeat interval, and the fields
 * sent with every event.
 */
class QosConfig {

    private long interval;
    private String appId;
    private String server;
    private String urlPath;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The server joined with the url path when there is one.
     */
    public String getServer() {
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(urlPath)) return server;
        // Trailing slashes on the server and leading slashes on the path collapse to one, so "a//"
        // with "/b" gives "a/b"; without a path, the server is returned as set.
        return server.replaceAll("/+$", "") + "/" + urlPath.replaceAll("^/+", "");
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    /**
     * The app id as "_appID" when set.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(appId)) params.put("_appID", appId);
        return params;
    }
}
