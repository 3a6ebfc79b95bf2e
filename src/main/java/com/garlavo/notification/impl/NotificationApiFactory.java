/*
 * Lets a manager obtain its push implementer without naming the implementer's class.
 */
package com.garlavo.notification.impl;

import com.garlavo.notification.NotificationApi;

/**
 * Makes the NotificationApi implementer of one push service.
 */
public interface NotificationApiFactory {

    NotificationApi create();
}
