/*
 * Checked exception raised by MenuParser; it wraps the JSON or null failure that made the menu
 * feed unreadable.
 */
package com.garlavo.engine.application.config;

/**
 * Failures of {@link com.garlavo.engine.application.config.parser.MenuParser}.
 */
public final class MenuParseErrors {

    private MenuParseErrors() {}

    public static class ParseFailure extends Exception {
        public ParseFailure(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
