/*
 * Adapts an slf4j logger to the Logger interface, prefixing every message with a fixed marker and,
 * when a tag is given, the tag in brackets; format arguments pass through to slf4j unchanged.
 */
package com.garlavo.notification.logging;

import org.slf4j.LoggerFactory;

public abstract class AbstractLogger implements Logger {
    private final org.slf4j.Logger logger;
    private final String prefix;

    public AbstractLogger(String name, String tag) {
        logger = LoggerFactory.getLogger(name);
        // Example: tag "Net" yields the marker followed by "[Net]", and a null tag yields the
        // marker alone; no space separates the prefix from the message.
        prefix = "[4.9.0-SNAPSHOT]" + (tag == null ? "" : "[" + tag + "]");
    }

    @Override
    public void info(String message, Object... args) {
        logger.info(prefix + message, args);
    }

    @Override
    public void info(String message) {
        logger.info(prefix + message);
    }

    @Override
    public void warn(String message) {
        logger.warn(prefix + message);
    }

    @Override
    public void error(String message, Object... args) {
        logger.error(prefix + message, args);
    }

    @Override
    public void error(String message) {
        logger.error(prefix + message);
    }
}
