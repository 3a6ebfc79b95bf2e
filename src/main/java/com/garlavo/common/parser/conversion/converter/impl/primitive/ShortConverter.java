/*
 * Parses a Short in radix 10 or 16 after RadixConverter picks the radix.
 */
package com.garlavo.common.parser.conversion.converter.impl.primitive;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.RadixConverter;

public class ShortConverter extends RadixConverter {

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo, int radix) {
        return parse(str, parameterInfo, radix);
    }

    public ShortConverter(ParserConfig config) {
        super(config);
    }

    protected Short parse(String str, ParameterInfo parameterInfo, int radix) {
        try {
            // The range is -32768 to 32767: "0x8000" is 32768 and gives null, while "-0x8000"
            // parses to -32768 because the sign stays.
            return Short.parseShort(normalize(str, radix), radix);
        } catch (NumberFormatException e) {
            ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]", str, "Short", parameterInfo, e);
            return null;
        }
    }

}
