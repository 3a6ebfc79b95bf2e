/*
 * A headline row of type 7, filled by HeadLineConverter from the news feed. The raw date text and
 * its parsed Date are stored side by side, so the text survives even when parsing fails.
 */
package com.garlavo.app.core.bean;

import java.util.Date;

/**
 * A news headline; row type 7.
 */
public class UIHeadLine extends UIEntry.SimpleEntry {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    /**
     * Filled from the feed's description field.
     */
    private String content;
    /**
     * A full URL or null, exactly as the feed gives it.
     */
    private String imageUrl;
    private String link;
    /**
     * Stored even when it cannot be parsed, so the original text is never lost.
     */
    private String date;
    /**
     * Null marks a date that could not be parsed, and any code that sorts or formats by it must
     * handle that case.
     */
    private Date dateObj;

    public UIHeadLine() {
        super(7);
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The headline's text.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The date as the feed gives it.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The date read from {@link #getDate()}; null when it could not be read.
     */
    public Date getDateObj() {
        return dateObj;
    }

    public void setDateObj(Date dateObj) {
        this.dateObj = dateObj;
    }
}
