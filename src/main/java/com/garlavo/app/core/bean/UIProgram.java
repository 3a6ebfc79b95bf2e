/*
 * A program row of type 3, used as a clip in lists and as the program of a carousel lead, which
 * ProgramConverter fills. getTitle and getName return the same field, so setting the name also
 * changes the title. The description overrides the base getter, which returns null.
 */
package com.garlavo.app.core.bean;

import java.util.Date;

/**
 * A video program (a highlight clip); row type 3.
 */
public class UIProgram extends UIEntry.SimpleEntry {

    private static final long serialVersionUID = 1L;

    private String id;
    private String seoName;
    private String name;
    private String description;
    /**
     * Kept as text, and nothing here parses it.
     */
    private String runTime;
    /**
     * Already a Date, unlike the start and end times, which stay as strings.
     */
    private Date releaseDate;
    private String imageUrl;
    /**
     * A second image URL next to imageUrl. Either one may be null.
     */
    private String bigImageUrl;
    /**
     * Both flags are false until set.
     */
    private boolean dvr;
    private boolean drm;
    /**
     * The start and end times are kept as GMT strings, so any code that needs them as times must
     * parse them.
     */
    private String startDateGMT;
    private String endDateGMT;

    public UIProgram() {
        // Type 3 picks the program row view in the page list.
        super(3);
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeoName() {
        return seoName;
    }

    public void setSeoName(String seoName) {
        this.seoName = seoName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The program's name.
     */
    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public boolean isDvr() {
        return dvr;
    }

    public void setDvr(boolean dvr) {
        this.dvr = dvr;
    }

    public boolean isDrm() {
        return drm;
    }

    public void setDrm(boolean drm) {
        this.drm = drm;
    }

    public String getStartDateGMT() {
        return startDateGMT;
    }

    public void setStartDateGMT(String startDateGMT) {
        this.startDateGMT = startDateGMT;
    }

    public String getEndDateGMT() {
        return endDateGMT;
    }

    public void setEndDateGMT(String endDateGMT) {
        this.endDateGMT = endDateGMT;
    }
}
