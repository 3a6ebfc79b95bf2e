/*
 * Holds the fixed title of a standings group header row; the title is set once in the constructor
 * and returned by getTitle.
 */
package com.garlavo.app.template.bean;

import com.garlavo.app.core.bean.UIEntry;

/**
 * The header row over a group of standings; row type 5, a title row like the schedule's date
 * header.
 */
public class UIStandingHeader extends UIEntry.SimpleEntry {

    private static final long serialVersionUID = 1L;

    private final String title;

    public UIStandingHeader(String title) {
        super(5);
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
