/*
 * Describes one followed team. Its ids and name are fixed at construction, while the enabled
 * switch can be flipped afterwards.
 */
package com.garlavo.notification.bean.impl;

import java.io.Serializable;

/**
 * A followed team. The notification id keys the team and its alerts; the team code fills the
 * ${teamCode} placeholder of the team alerts' tags.
 */
public class TeamNotification implements Serializable {
    private final String notificationId;
    private final String name;
    private final String teamCode;
    /**
     * Starts true, so a newly built team is active until setEnabled(false) is called.
     */
    private boolean enabled = true;

    /**
     * Arguments are stored unchecked, so a null notification id or team code is kept as given.
     */
    public TeamNotification(String notificationId, String name, String teamCode) {
        this.notificationId = notificationId;
        this.name = name;
        this.teamCode = teamCode;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getName() {
        return name;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "TeamNotification{" +
                "notificationId='" + notificationId + '\'' +
                ", name='" + name + '\'' +
                ", teamCode='" + teamCode + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
