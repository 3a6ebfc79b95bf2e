/*
 * Checked exceptions for unreadable config text: one for the app config and a separate nested one
 * for channel configs.
 */
package com.garlavo.engine.application.config;

/**
 * Failures of {@link com.garlavo.engine.application.config.parser.ConfigParser} (app config) and
 * of its ChannelParser (channel config).
 */
public final class ConfigParseErrors {

    private ConfigParseErrors() {}

    public static class ParseFailure extends Exception {
        public ParseFailure(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static final class ChannelErrors {

        private ChannelErrors() {}

        /**
         * This type is unrelated to the outer ParseFailure, so callers can catch both in one
         * multi-catch and still tell which document failed.
         */
        public static class ParseFailure extends Exception {
            public ParseFailure(String message, Throwable cause) {
                super(message, cause);
            }
        }
    }
}
