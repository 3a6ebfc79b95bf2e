/*
 * Read-only holder for one video program from list, search and detail answers; it only stores the
 * values sent.
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A video program:
 * {"id":"p1","seoName":"final-goals","name":"Final goals","description":"...","runtime":"00:03:10",
 * "releaseDate":"2024-05-01T20:00:00.000","image":"p1.jpg","dvr":false,"drm":false,
 * "beginDateTimeGMT":"...","endDateTimeGMT":"...","noAccess":false,"blackout":{...}}.
 * "noAccess" is true when the viewer may not watch it; "blackout" is present only when blacked out.
 */
public class NLSProgram implements Serializable {

    /**
     * Changing this breaks Java deserialization of earlier serialized programs.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String seoName;
    private String name;
    private String description;
    /**
     * runtime stays text as hours, minutes and seconds: "00:03:10" is 190 seconds.
     */
    private String runtime;
    private String releaseDate;
    private String image;
    /**
     * dvr and drm are false by default; their getters are isDVR and isDRM, unlike NLSGame.isDrm.
     */
    private boolean dvr;
    private boolean drm;
    /**
     * Both times are text like releaseDate and stay null when not set.
     */
    private String beginDateTimeGMT;
    private String endDateTimeGMT;
    private boolean noAccess;
    /**
     * Null unless blacked out; noAccess is a separate field, so each must be checked on its own.
     */
    private NLSBlackoutInfo blackout;

    public String getId() {
        return id;
    }

    public String getSeoName() {
        return seoName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getImage() {
        return image;
    }

    public boolean isDVR() {
        return dvr;
    }

    public boolean isDRM() {
        return drm;
    }

    public String getBeginDateTimeGMT() {
        return beginDateTimeGMT;
    }

    public String getEndDateTimeGMT() {
        return endDateTimeGMT;
    }

    public boolean isNoAccess() {
        return noAccess;
    }

    public NLSBlackoutInfo getBlackout() {
        return blackout;
    }
}
