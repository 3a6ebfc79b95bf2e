/*
 * Holds the content section of the NLS configuration as four strings, for epg, games, categories
 * and programs, readable through getters only.
 */
package com.garlavo.app.core.bean.drm;

import java.io.Serializable;

public class NLSContent implements Serializable {

    private String epg;
    private String games;
    private String categories;
    private String programs;

    public String getPrograms() {
        return programs;
    }

    public String getCategories() {
        return categories;
    }

    public String getGames() {
        return games;
    }

    public String getEpg() {
        return epg;
    }
}
