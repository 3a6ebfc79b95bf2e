/*
 * Read-only holder for one home-page lead; it has no setters, so its values are only those read
 * from the answer.
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A lead of the home page:
 * {"type":"game"|"program"|"link","title":"...","image":"...","link":"http://...",
 * "phoneEnable":true,"tabletEnable":true,"game":{game},"program":{program}}.
 */
public class NLSDynamicLead implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String title;
    private String image;
    private String link;
    /**
     * These flags are false by default, so a lead sent without phoneEnable reads as not enabled on
     * phones.
     */
    private boolean phoneEnable;
    private boolean tabletEnable;
    /**
     * game and program are null when the lead carries no such object.
     */
    private NLSGame game;
    private NLSProgram program;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public boolean isPhoneEnable() {
        return phoneEnable;
    }

    public boolean isTabletEnable() {
        return tabletEnable;
    }

    public NLSGame getGame() {
        return game;
    }

    public NLSProgram getProgram() {
        return program;
    }
}
