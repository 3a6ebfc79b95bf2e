/*
 * A category row whose title is its name, so any code that reads getTitle shows the name. The id
 * overrides the base getId, which otherwise returns null.
 */
package com.garlavo.app.core.bean;

/**
 * A highlight category; row type 8.
 */
public class UICategory extends UIEntry.SimpleEntry {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String imageUrl;

    public UICategory() {
        // The fixed type 8 picks the category row view in the page list.
        super(8);
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
