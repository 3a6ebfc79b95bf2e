/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * What to open: path, DRM, parameters and whether ads may play first. The stand-in reads no
 * stream, so it tells the stream type from the server stand-in's paths: a stream under
 * /streams/live/ is live (type 2), any other on demand (type 0).
 */
public class MediaRequest {

    private String path;
    private String drmLicenseUrl;
    private String drmToken;
    private boolean adsEnabled;

    public MediaRequest() {
    }

    public MediaRequest(String path) {
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The path.
     */
    public String a() {
        return path;
    }

    public void setDrm(String licenseUrl, String token) {
        this.drmLicenseUrl = licenseUrl;
        this.drmToken = token;
    }

    public String getDrmLicenseUrl() {
        return drmLicenseUrl;
    }

    public String getDrmToken() {
        return drmToken;
    }

    /**
     * A player parameter (e.g. "httpProxyEnabled"); the stand-in has none to set.
     */
    public void setParam(String name, boolean value) {
    }

    public void setAdsEnabled(boolean enabled) {
        this.adsEnabled = enabled;
    }

    public void setAdSupported(boolean supported) {
        setAdsEnabled(supported);
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * 2 live, 0 on demand (the real player also gives 1 for on demand).
     */
    public int getStreamType() {
        return path != null && path.contains("/streams/live/") ? 2 : 0;
    }

    public int getType() {
        return getStreamType();
    }
}
