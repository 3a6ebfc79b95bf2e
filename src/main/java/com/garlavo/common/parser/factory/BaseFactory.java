/*
 * Holds the ParserConfig, so subclasses can look up converters for element or bound types by
 * recursion through the same factory list.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.config.ParserConfig;

public abstract class BaseFactory implements TypeFactory {

    private final ParserConfig config;

    public BaseFactory(ParserConfig config) {
        this.config = config;
    }

    public ParserConfig getConfig() {
        return config;
    }

}
