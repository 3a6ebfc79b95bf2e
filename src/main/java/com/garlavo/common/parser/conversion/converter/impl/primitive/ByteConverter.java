/*
 * Parses a Byte in radix 10 or 16 after RadixConverter picks the radix. The range -128 to 127
 * holds in both radixes.
 */
package com.garlavo.common.parser.conversion.converter.impl.primitive;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.RadixConverter;

public class ByteConverter extends RadixConverter {

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo, int radix) {
        return parse(str, parameterInfo, radix);
    }

    public ByteConverter(ParserConfig config) {
        super(config);
    }

    protected Byte parse(String str, ParameterInfo parameterInfo, int radix) {
        try {
            // Example: "0xFF" normalizes to "FF", which is 255 in radix 16, too large for a byte,
            // so the NumberFormatException gives null.
            return Byte.parseByte(normalize(str, radix), radix);
        } catch (NumberFormatException e) {
            ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]", str, "Byte", parameterInfo, e);
            return null;
        }
    }

}
