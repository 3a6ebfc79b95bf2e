/*
 * A serializable, cloneable alert setting identified by its type and grouped by section type. It
 * carries display, enabled and default flags plus an optional explicit on/off choice. The
 * effective on/off state comes from isSwitchOn, which falls back to the default flag until
 * switchOn records a choice. clone gives each copy its own tags array, so a copy can be switched
 * and retagged without touching the source. bind reads an id from a team or game notification,
 * chosen by a key string.
 */
package com.garlavo.notification.bean.impl;

import com.garlavo.common.AdapterRegistry;

import java.io.Serializable;
import java.util.Arrays;

public class Alert implements Serializable, Cloneable {
    protected boolean isFromConfig;
    protected String sectionType;
    protected String name;
    protected String type;
    protected boolean isDefaultOn;
    protected boolean isDisplay;
    protected boolean enabled;

    /**
     * Null means no explicit choice has been made yet, and isSwitchOn then reports isDefaultOn. It
     * is boxed so that this state can be told apart from an explicit false.
     */
    protected Boolean isSwitchOn;
    protected String[] tags;


    /**
     * Leaves name, type and tags null and every flag false; callers fill them through setters.
     */
    public Alert(String sectionType, boolean isFromConfig) {
        this.sectionType = sectionType;
        this.isFromConfig = isFromConfig;
    }

    /**
     * Alerts built here are marked as not from config, and are shown, enabled and on by default.
     */
    public Alert(String sectionType, String type, String name, String[] tags) {
        this(sectionType, false);
        this.name = name;
        this.type = type;
        this.isDefaultOn = true;
        this.isDisplay = true;
        this.enabled = true;
        this.tags = tags;
    }

    public Alert(String sectionType, String type, String name, boolean isDefaultOn, String[] tags) {
        this(sectionType, false);
        this.name = name;
        this.type = type;
        this.isDefaultOn = isDefaultOn;
        this.isDisplay = true;
        this.enabled = true;
        this.tags = tags;
    }

    @Override
    public Alert clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy of every field; the step that matters below is giving
        // tags its own new array.
        Alert o = (Alert) super.clone();
        o.sectionType = sectionType;
        o.isFromConfig = isFromConfig;
        o.name = name;
        o.type = type;
        o.isDefaultOn = isDefaultOn;
        o.isDisplay = isDisplay;
        o.enabled = enabled;
        o.isSwitchOn = isSwitchOn;
        o.tags = tags;
        if(tags == null) {
            o.tags = null;
        }
        else {
            // Copying element by element means that changing a slot in the clone's tags leaves the
            // source array as it was.
            o.tags = new String[tags.length];
            for(int i = 0; i < tags.length; i++) {
                o.tags[i] = tags[i];
            }
        }
        return o;
    }

    public boolean isFromConfig() {
        return isFromConfig;
    }

    public void setFromConfig(boolean fromConfig) {
        isFromConfig = fromConfig;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return AdapterRegistry.INSTANCE.resolve(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefaultOn() {
        return isDefaultOn;
    }

    public void setDefaultOn(boolean defaultOn) {
        isDefaultOn = defaultOn;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    /**
     * Example: with isDefaultOn true and no switchOn call this gives true; after switchOn(false)
     * it gives false whatever the default.
     */
    public boolean isSwitchOn() {
        return isSwitchOn == null ? isDefaultOn() : isSwitchOn;
    }

    public void switchOn(boolean switchOn) {
        isSwitchOn = switchOn;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getSectionType() {
        return sectionType;
    }

    /**
     * Returns null for a null key or raw, an unknown key, or a raw object of the wrong
     * notification type.
     */
    public String bind(String key, Object raw) {
        // The key picks which id to read, and the object's type must match: teamCode needs a
        // TeamNotification, while gameId and gameCode need a GameNotification.
        if(key != null && raw != null) {
            if(key.equals("teamCode") && raw instanceof TeamNotification) {
                return ((TeamNotification) raw).getTeamCode();
            }
            if(key.equals("gameId") && raw instanceof GameNotification) {
                return ((GameNotification) raw).getGameId();
            }
            if(key.equals("gameCode") && raw instanceof GameNotification) {
                return ((GameNotification) raw).getGameId();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Alert{" +
                "isFromConfig=" + isFromConfig +
                ", sectionType='" + sectionType + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", enabled=" + enabled +
                ", isDefaultOn=" + isDefaultOn +
                ", isDisplay=" + isDisplay +
                ", isSwitchOn=" + isSwitchOn +
                ", tags=" + Arrays.toString(tags) +
                '}';
    }
}
