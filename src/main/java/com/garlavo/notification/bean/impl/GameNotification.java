/*
 * An immutable record of one followed game, with every field set in the constructor. Enabled is
 * final and true, so isEnabled always returns true and a game cannot be switched off by itself.
 */
package com.garlavo.notification.bean.impl;

import java.io.Serializable;

/**
 * A followed game. The notification id keys the game and its alerts; the game id fills the
 * ${gameId} placeholder of the game alerts' tags.
 */
public class GameNotification implements Serializable {
    private final String notificationId;
    private final String gameId;
    private final String name;
    private final long time;
    private final boolean enabled = true;

    /**
     * No argument is checked, so null ids and names are stored as given.
     */
    public GameNotification(String notificationId, String gameId, String name, long time) {
        this.notificationId = notificationId;
        this.gameId = gameId;
        this.name = name;
        this.time = time;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Name and time can only be read through this string, since they have no getters.
        return "GameNotification{" +
                "notificationId='" + notificationId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", enabled=" + enabled +
                '}';
    }
}
