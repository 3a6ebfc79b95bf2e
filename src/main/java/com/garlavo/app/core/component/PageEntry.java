/*
 * A serializable pair of title and link. create returns a plain entry whatever type it is given,
 * so the in-app web kind comes only from constructing a Web.
 */
package com.garlavo.app.core.component;

import java.io.Serializable;

/**
 * A page to open by link: a home lead, a menu link. A {@link Web} entry is a web page shown in
 * the app; any other entry's link is opened by the app that handles it.
 */
public class PageEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both are null on an entry from create until the setters run.
     */
    private String title;
    private String link;

    /**
     * A new entry, opened by its link; {@code type} selects nothing yet.
     */
    public static PageEntry create(String type) {
        return new PageEntry();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * A web page shown in the app's browser page.
     */
    public static class Web extends PageEntry {

        private static final long serialVersionUID = 1L;

        /**
         * Fills the fields through the public setters, so a subclass that overrides them runs its
         * own code during construction.
         */
        public Web(String title, String link) {
            setTitle(title);
            setLink(link);
        }
    }
}
