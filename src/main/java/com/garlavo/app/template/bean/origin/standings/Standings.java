/*
 * Parsable wrapper with two levels: the outer object holds one Standing, and Standing holds the
 * list of teams. Neither class has setters, so only the parser fills these fields.
 */
package com.garlavo.app.template.bean.origin.standings;

import com.garlavo.common.parser.JsonParser;

import java.util.List;

/**
 * The standings feed of one league: {"standing":{"teams":[team...]}}.
 */
public class Standings implements JsonParser.Parsable {

    private Standing standing;

    public Standing getStanding() {
        return standing;
    }

    public static class Standing implements JsonParser.Parsable {

        private List<StandingTeam> teams;

        public List<StandingTeam> getTeams() {
            return teams;
        }
    }
}
