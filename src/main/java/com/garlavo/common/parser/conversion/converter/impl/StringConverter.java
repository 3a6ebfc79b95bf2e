/*
 * Returns the node's text as is, untrimmed, so surrounding spaces survive; a missing value never
 * reaches it.
 */
package com.garlavo.common.parser.conversion.converter.impl;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.AbstractConverter;

public class StringConverter extends AbstractConverter {

    public StringConverter(ParserConfig config) {
        super(config);
    }

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo) {
        return str;
    }

}
