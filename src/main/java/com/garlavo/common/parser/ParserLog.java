/*
 * One logger named "Parser" is shared by all converters, so their warnings can be filtered
 * together.
 */
package com.garlavo.common.parser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ParserLog {

    private static final Logger LOGGER = LoggerFactory.getLogger("Parser");

    private ParserLog() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

}
