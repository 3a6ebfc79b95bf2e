/*
 * Read-only holder for one category entry; id, name and image stay strings as sent, so an id such
 * as "12" is never turned into a number.
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A program category (a sub category of a category list): {"id":"12","name":"Goals","image":"12.jpg"}.
 */
public class NLSCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
