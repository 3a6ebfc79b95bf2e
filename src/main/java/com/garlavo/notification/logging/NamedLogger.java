/*
 * Passes a null tag to the base, so the logger name alone identifies messages.
 */
package com.garlavo.notification.logging;

/**
 * A logger named after its user, with no tag in the prefix.
 */
public class NamedLogger extends AbstractLogger {

    public NamedLogger(String name) {
        super(name, null);
    }
}
