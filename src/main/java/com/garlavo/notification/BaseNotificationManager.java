/*
 * Builds the notification API once per manager and caches it, wrapping the implementer from the
 * subclass's factory.
 */
package com.garlavo.notification;

import com.garlavo.notification.impl.NotificationApiFactory;
import com.garlavo.notification.impl.NotificationWrapper;

/**
 * Holds the one NotificationApi of a push service: the implementer made by createProvider(), behind
 * the logging NotificationWrapper.
 */
public abstract class BaseNotificationManager {

    private NotificationApi notification;

    protected abstract NotificationApiFactory createProvider();

    /**
     * Synchronized, so concurrent first calls create the factory output and its wrapper only once.
     */
    public synchronized NotificationApi getNotification() {
        if (notification == null) {
            notification = new NotificationWrapper(createProvider());
        }
        return notification;
    }
}
