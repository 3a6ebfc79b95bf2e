/*
 * Parsable bean for one standings team: the JSON parser fills its fields and callers read them
 * through getters. Teams compare by group id alone, so teams in the same group count as equal and
 * a stable sort keeps their feed order.
 */
package com.garlavo.app.template.bean.origin.standings;

import com.garlavo.common.parser.JsonParser;

/**
 * One team of a standings feed, in its group (division):
 * {"id":"t1","name":"Lions","groupId":"1","groupName":"North","rank":1,"played":10,"won":7,
 * "drawn":1,"lost":2,"points":22}. Teams order by group id; the sort is stable, so each group
 * keeps the feed's order.
 */
public class StandingTeam implements JsonParser.Parsable, Comparable<StandingTeam> {

    private String id;
    private String name;
    private String groupId;
    private String groupName;
    private int rank;
    private int played;
    private int won;
    private int drawn;
    private int lost;
    private int points;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getRank() {
        return rank;
    }

    public int getPlayed() {
        return played;
    }

    public int getWon() {
        return won;
    }

    public int getDrawn() {
        return drawn;
    }

    public int getLost() {
        return lost;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public int compareTo(StandingTeam other) {
        // A null group id counts as the empty string, so a team without a group sorts before every
        // named group instead of throwing. For example, null against "1" compares "" to "1" and
        // gives a negative result.
        String mine = groupId == null ? "" : groupId;
        String theirs = other.groupId == null ? "" : other.groupId;
        // Ids compare as text, not as numbers, so "10" sorts before "2". The other team must not
        // be null.
        return mine.compareTo(theirs);
    }
}
