/*
 * Holds one process-wide offset between the server and device clocks. setServerTime records it,
 * and getServerTime applies it to the current device time.
 */
package com.garlavo.app.core.util;

import java.util.Date;

/**
 * Keeps the service's clock: the last server time given and how far the device clock is off it.
 */
public class ServerTimeManager {

    private static final ServerTimeManager instance = new ServerTimeManager();

    /**
     * Server minus device time in milliseconds. Example: server 10:00:05 against device 10:00:00
     * stores 5000, which is added to every later read. It is volatile so that a set on one thread
     * is seen by reads on others.
     */
    private volatile long offset;

    public static ServerTimeManager getInstance() {
        return instance;
    }

    /**
     * A null date leaves the time as it was.
     */
    public void setServerTime(Date date) {
        if (date != null) {
            offset = date.getTime() - System.currentTimeMillis();
        }
    }

    /**
     * The server's time now, the device time until a server time was set.
     */
    public Date getServerTime() {
        return new Date(System.currentTimeMillis() + offset);
    }
}
