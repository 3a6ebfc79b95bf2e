/*
 * Declares message-only and formatted variants for info and error, but only a plain message for
 * warn.
 */
package com.garlavo.notification.logging;

/**
 * The logging calls of the notification library; arguments fill SLF4J "{}" placeholders.
 */
public interface Logger {

    void info(String message, Object... args);

    void info(String message);

    void warn(String message);

    void error(String message, Object... args);

    void error(String message);
}
