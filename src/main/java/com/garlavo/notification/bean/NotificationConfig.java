/*
 * Bundles the push set-up switches, the target activity, the notification icon resources and an
 * alert config. The constructor is protected, so code outside the package and subclasses gets an
 * instance through the builder. Only the alert config can still be changed through a public setter
 * once the config has been built.
 */
package com.garlavo.notification.bean;

import com.garlavo.notification.R;

/**
 * How the push service is set up: the switches applied to it, the activity a notification opens,
 * the notification icons and the alert config (loaded from the bundled file when none is set).
 */
public class NotificationConfig {
    /**
     * Every switch defaults to false until the builder sets it.
     */
    private boolean enabled;
    private boolean notificationEnabled;
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    private boolean locationUpdatesEnabled;
    private Class<?> targetActivity;
    /**
     * Icons are the library's own drawable resource ids. They have no setter, so every config
     * carries these two values.
     */
    private int notificationSmallIcon = R.drawable.icon_push_notification_small;
    private int notificationLargeIcon = R.drawable.icon_push_notification_large;
    /**
     * Stays null until setAlertConfig is called. This class loads nothing by itself.
     */
    private AlertConfig alertConfig;

    protected NotificationConfig() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isLocationUpdatesEnabled() {
        return locationUpdatesEnabled;
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    public int getNotificationLargeIcon() {
        return notificationLargeIcon;
    }

    public AlertConfig getAlertConfig() {
        return alertConfig;
    }

    public void setAlertConfig(AlertConfig alertConfig) {
        this.alertConfig = alertConfig;
    }

    @Override
    public String toString() {
        // Leaves out the icons and the alert config, so two configs can print the same yet differ.
        return "NotificationConfig{" +
                "enabled=" + enabled +
                ", notificationEnabled=" + notificationEnabled +
                ", soundEnabled=" + soundEnabled +
                ", vibrateEnabled=" + vibrateEnabled +
                ", locationUpdatesEnabled=" + locationUpdatesEnabled +
                ", targetActivity=" + targetActivity +
                '}';
    }

    /**
     * Builds the config of the Airship push service.
     */
    public static class AirShipBuilder {
        /**
         * The one instance that every builder setter writes into directly.
         */
        private final NotificationConfig config = new NotificationConfig();

        public AirShipBuilder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public AirShipBuilder setNotificationEnabled(boolean notificationEnabled) {
            config.notificationEnabled = notificationEnabled;
            return this;
        }

        public AirShipBuilder setSoundEnabled(boolean soundEnabled) {
            config.soundEnabled = soundEnabled;
            return this;
        }

        public AirShipBuilder setVibrateEnabled(boolean vibrateEnabled) {
            config.vibrateEnabled = vibrateEnabled;
            return this;
        }

        public AirShipBuilder setLocationUpdatesEnabled(boolean locationUpdatesEnabled) {
            config.locationUpdatesEnabled = locationUpdatesEnabled;
            return this;
        }

        /**
         * Whether to ask for a Play services update; the app has no Play services, so it is not
         * kept.
         */
        public AirShipBuilder setForceUpdatePlayService(boolean forceUpdatePlayService) {
            return this;
        }

        public AirShipBuilder setTargetActivity(Class<?> targetActivity) {
            config.targetActivity = targetActivity;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Setters called after create still change
         * the returned config, and every create call returns the same object.
         */
        public NotificationConfig create() {
            return config;
        }
    }
}
