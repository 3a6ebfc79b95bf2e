/*
 * Every instance shares one logger name, and the tag alone tells them apart.
 */
package com.garlavo.notification.impl.airship.util;

import com.garlavo.notification.logging.AbstractLogger;

/**
 * The Airship implementation's logger: one logger name, the tag in each message's prefix.
 */
public class TagLogger extends AbstractLogger {

    public TagLogger(String tag) {
        super("NotificationAirship", tag);
    }
}
