/*
 * Parses a Double with Double.parseDouble and no radix handling. Invalid text is logged and gives
 * null.
 */
package com.garlavo.common.parser.conversion.converter.impl.primitive;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.AbstractConverter;

public class DoubleConverter extends AbstractConverter {

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo) {
        return parse(str, parameterInfo);
    }

    public DoubleConverter(ParserConfig config) {
        super(config);
    }

    protected Double parse(String str, ParameterInfo parameterInfo) {
        try {
            // parseDouble trims whitespace itself and accepts forms such as "1e3", "NaN",
            // "Infinity" and hex floats like "0x1p3" (8.0). A "#" prefix is rejected.
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]", str, "Double", parameterInfo, e);
            return null;
        }
    }

}
