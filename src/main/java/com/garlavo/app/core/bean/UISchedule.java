/*
 * Holds the result for one schedule range. games is the plain list of games, while entries is the
 * rows built from it with date headers (type 5) mixed in. Because of the headers, an index into
 * games does not match an index into entries.
 */
package com.garlavo.app.core.bean;

import java.util.List;

/**
 * The games of a schedule range, the rows shown for them (date headers and games), the row to
 * scroll to, and the range's text and neighbouring dates.
 */
public class UISchedule {

    private List<UIGame> games;
    private List<UIEntry> entries;
    /**
     * Starts at -1, so a schedule whose builder never sets it scrolls nowhere.
     */
    private int scrollToPos = -1;
    private String dateRange;
    /**
     * The previous and next dates are stored as given, and both are null until set.
     */
    private String previousDate;
    private String nextDate;

    public List<UIGame> getGames() {
        return games;
    }

    public void setGames(List<UIGame> games) {
        this.games = games;
    }

    public List<UIEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<UIEntry> entries) {
        this.entries = entries;
    }

    /**
     * The index in {@link #getEntries()} of the first live or upcoming game; -1 when none.
     */
    public int getScrollToPos() {
        return scrollToPos;
    }

    public void setScrollToPos(int scrollToPos) {
        this.scrollToPos = scrollToPos;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getPreviousDate() {
        return previousDate;
    }

    public void setPreviousDate(String previousDate) {
        this.previousDate = previousDate;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }
}
