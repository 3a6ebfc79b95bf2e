/*
 * Wraps each standings team in a TeamEntry row without copying it; the row reads its id and title
 * straight from the team each time they are asked for.
 */
package com.garlavo.app.template.standings.mapper;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.template.bean.origin.standings.StandingTeam;

/**
 * Turns a team of the standings feed into its row.
 */
public class StandingEntryMapper {

    public UIEntry map(StandingTeam team) {
        // A null team is stored as given, and the row only fails when getId or getTitle is called.
        return new TeamEntry(team);
    }

    /**
     * A team row of the standings; row type 1.
     */
    public static class TeamEntry extends UIEntry.SimpleEntry {

        private static final long serialVersionUID = 1L;

        /**
         * Transient: the team is not written when the row is serialized, so a deserialized row
         * holds null here.
         */
        private final transient StandingTeam team;

        public TeamEntry(StandingTeam team) {
            super(1);
            this.team = team;
        }

        public StandingTeam getTeam() {
            return team;
        }

        @Override
        public String getId() {
            return team.getId();
        }

        @Override
        public String getTitle() {
            return team.getName();
        }
    }
}
