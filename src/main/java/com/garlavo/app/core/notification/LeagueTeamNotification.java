/*
 * Adapts a league team bean into a team notification by passing its id, name and code to the
 * TeamNotification constructor.
 */
package com.garlavo.app.core.notification;

import com.garlavo.app.core.service.bean.V5LeagueTeam;
import com.garlavo.notification.bean.impl.TeamNotification;

public class LeagueTeamNotification extends TeamNotification{

    public LeagueTeamNotification(V5LeagueTeam team) {
        super(team.getId(), team.getName(), team.getCode());
    }
}
