/*
 * Holds the six string fields of one headline, with getters and no setters. Because it implements
 * Serializable, a headline can be stored with Bundle.putSerializable.
 */
package com.garlavo.app.core.service.bean;

import java.io.Serializable;

/**
 * One news headline; the news feed is a JSON array of these:
 * {"id":"n1","title":"...","description":"...","image":"http://...","link":"http://...",
 * "date":"2024-05-01T20:00:00.000"}.
 */
public class V5HeadLine implements Serializable {

    private String id;
    private String title;
    private String description;
    private String image;
    private String link;
    /**
     * Kept as the raw feed text; nothing here parses it into a Date.
     */
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }
}
