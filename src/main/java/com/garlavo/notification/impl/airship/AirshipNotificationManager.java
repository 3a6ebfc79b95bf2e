/*
 * Lazily created singleton that plugs the Airship implementation into BaseNotificationManager by
 * returning an AirshipProvider from createProvider. The static getNotifier gives other classes,
 * such as the notification receiver, access to the resulting notifier without holding the manager
 * themselves.
 */
package com.garlavo.notification.impl.airship;

import android.Manifest;

import com.garlavo.notification.BaseNotificationManager;
import com.garlavo.notification.NotificationApi;
import com.garlavo.notification.impl.NotificationApiFactory;
import com.garlavo.notification.impl.airship.util.TagLogger;
import com.garlavo.notification.logging.Logger;

public class AirshipNotificationManager extends BaseNotificationManager {

    private static AirshipNotificationManager instance;
    private static Logger logger;
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static Logger getLogger() {
        if (null == logger) {
            logger = new TagLogger("AirshipNotificationManager");
        }
        return logger;
    }

    private AirshipNotificationManager() {

    }

    /**
     * The first call creates the instance and logs it; every later call returns that same object.
     */
    public static AirshipNotificationManager getInstance() {
        if (null == instance) {
            instance = new AirshipNotificationManager();
            getLogger().info("Create new instance:{}", instance);
        }
        return instance;
    }

    /**
     * The receiver checks the result for null before using it.
     */
    public static NotificationApi getNotifier() {
        return getInstance().getNotification();
    }

    @Override
    protected NotificationApiFactory createProvider() {
        return new AirshipProvider();
    }

    public static class AirshipProvider implements NotificationApiFactory {

        /**
         * Each AirshipProvider owns one AirshipNotificationProvider, created with it and returned
         * by every create call.
         */
        private final NotificationApi implementer = new AirshipNotificationProvider();

        @Override
        public NotificationApi create() {
            return implementer;
        }
    }
}
