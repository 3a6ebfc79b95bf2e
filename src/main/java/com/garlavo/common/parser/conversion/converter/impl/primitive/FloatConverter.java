/*
 * Turns a raw text value into a Float during parameter conversion: convert passes the string
 * straight to parse, which uses Float.parseFloat and returns null instead of throwing when the
 * text is not a valid float.
 */
package com.garlavo.common.parser.conversion.converter.impl.primitive;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.AbstractConverter;

public class FloatConverter extends AbstractConverter {

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo) {
        return parse(str, parameterInfo);
    }

    public FloatConverter(ParserConfig config) {
        super(config);
    }

    protected Float parse(String str, ParameterInfo parameterInfo) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]", str, "Float", parameterInfo, e);
            return null;
        }
    }

}
