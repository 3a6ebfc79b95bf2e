/*
 * Collects the persisted notification state in insertion-ordered maps, so iteration follows the
 * order entries were added. The maps are final and returned directly, so callers edit them in
 * place. Only the alert config reference can be replaced.
 */
package com.garlavo.notification.bean;

import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stored alert state: the global and custom alerts by type, the followed teams and games by
 * notification id with their alert lists, and the alert config they were merged with.
 */
public class MasterAlert implements Serializable {
    /**
     * Keyed by alert type, so adding a second alert of the same type replaces the first.
     */
    private final Map<String, Alert> globalAlerts = new LinkedHashMap<String, Alert>();
    private final Map<String, Alert> customAlerts = new LinkedHashMap<String, Alert>();
    private final Map<String, TeamNotification> teams = new LinkedHashMap<String, TeamNotification>();
    private final Map<String, GameNotification> games = new LinkedHashMap<String, GameNotification>();
    /**
     * Keyed by the same notification id as the teams and games maps. Keeping an entry and its
     * alert list in step is up to the caller.
     */
    private final Map<String, Alert[]> teamAlerts = new LinkedHashMap<String, Alert[]>();
    private final Map<String, Alert[]> gameAlerts = new LinkedHashMap<String, Alert[]>();
    private AlertConfig alertConfig;

    public Map<String, Alert> getGlobalAlerts() {
        return globalAlerts;
    }

    public Map<String, Alert> getCustomAlerts() {
        return customAlerts;
    }

    public Map<String, TeamNotification> getTeams() {
        return teams;
    }

    public Map<String, GameNotification> getGames() {
        return games;
    }

    public Map<String, Alert[]> getTeamAlerts() {
        return teamAlerts;
    }

    public Map<String, Alert[]> getGameAlerts() {
        return gameAlerts;
    }

    public AlertConfig getAlertConfig() {
        return alertConfig;
    }

    public void setAlertConfig(AlertConfig alertConfig) {
        this.alertConfig = alertConfig;
    }
}
