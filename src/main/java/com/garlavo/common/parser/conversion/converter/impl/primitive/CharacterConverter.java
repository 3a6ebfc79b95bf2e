/*
 * Takes the untrimmed text, so " x" gives a space character. Only an empty string gives null.
 */
package com.garlavo.common.parser.conversion.converter.impl.primitive;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.AbstractConverter;

/**
 * The first character of the text; empty text gives null.
 */
public class CharacterConverter extends AbstractConverter {

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo) {
        // The char is autoboxed to Character so a null can be returned in the other case.
        return str.isEmpty() ? null : str.charAt(0);
    }

    public CharacterConverter(ParserConfig config) {
        super(config);
    }

}
