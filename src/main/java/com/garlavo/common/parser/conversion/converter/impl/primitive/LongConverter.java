/*
 * Parses a Long in radix 10 or 16 after RadixConverter picks the radix.
 */
package com.garlavo.common.parser.conversion.converter.impl.primitive;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.RadixConverter;

public class LongConverter extends RadixConverter {

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo, int radix) {
        return parse(str, parameterInfo, radix);
    }

    public LongConverter(ParserConfig config) {
        super(config);
    }

    protected Long parse(String str, ParameterInfo parameterInfo, int radix) {
        try {
            // The sign is kept apart from the digits, so "-0x8000000000000000" parses to
            // Long.MIN_VALUE, while "0x8000000000000000" overflows and gives null.
            return Long.parseLong(normalize(str, radix), radix);
        } catch (NumberFormatException e) {
            ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]", str, "Long", parameterInfo, e);
            return null;
        }
    }

}
