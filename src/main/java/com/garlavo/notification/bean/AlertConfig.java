/*
 * A plain serializable holder of four alert arrays, one per section, filled by the config loader.
 * An array stays null when its section is absent from the JSON.
 */
package com.garlavo.notification.bean;

import com.garlavo.notification.bean.impl.Alert;

import java.io.Serializable;

/**
 * The alerts a push service offers (notification_airship.json): global alerts, the template of
 * each team's and each game's alerts, and customer alerts.
 */
public class AlertConfig implements Serializable {
    /**
     * Arrays are stored and returned as the same references, so callers share them and see each
     * other's changes to elements.
     */
    private Alert[] globalAlert;
    private Alert[] teamAlert;
    private Alert[] gameAlert;
    private Alert[] customerAlert;

    public Alert[] getGlobalAlert() {
        return globalAlert;
    }

    public void setGlobalAlert(Alert[] globalAlert) {
        this.globalAlert = globalAlert;
    }

    public Alert[] getTeamAlert() {
        return teamAlert;
    }

    public void setTeamAlert(Alert[] teamAlert) {
        this.teamAlert = teamAlert;
    }

    public Alert[] getGameAlert() {
        return gameAlert;
    }

    public void setGameAlert(Alert[] gameAlert) {
        this.gameAlert = gameAlert;
    }

    public Alert[] getCustomerAlert() {
        return customerAlert;
    }

    public void setCustomerAlert(Alert[] customerAlert) {
        this.customerAlert = customerAlert;
    }
}
