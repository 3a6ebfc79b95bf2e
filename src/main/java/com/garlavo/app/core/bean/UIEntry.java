/*
 * The base of every page-list row. Every accessor except getType returns null by default, and
 * subclasses override only what they hold, so callers must check for null. SimpleEntry fixes the
 * type at construction and serves both as a bare marker row and as the base of the bean rows.
 */
package com.garlavo.app.core.bean;

import com.garlavo.services.bean.NLSTeam;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a page list. {@link #getType()} is the row's view type: 0 the home lead (its children
 * are the leads), 2 a game, 3 a program, 4 the news separator, 5 a schedule date header, 6 the news
 * header, 7 a headline, 8 a category, 9 the marker that more pages follow.
 */
public abstract class UIEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Abstract, so only subclasses decide a row's type.
     */
    public abstract int getType();

    public String getId() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    /**
     * Returns null rather than an empty list when a row has no children.
     */
    public List<UIEntry> getChildren() {
        return null;
    }

    public List<NLSTeam> getTeams() {
        return null;
    }

    /**
     * An entry of a given type with nothing else, or the base of a bean entry.
     */
    public static class SimpleEntry extends UIEntry {

        private static final long serialVersionUID = 1L;

        /**
         * Final, so a row's type never changes after construction.
         */
        private final int type;

        public SimpleEntry(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
