/*
 * Turns a text value into an Integer in a radix supplied through the RadixConverter base: convert
 * forwards the string and radix to parse, which returns null rather than throwing on bad input.
 */
package com.garlavo.common.parser.conversion.converter.impl.primitive;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.RadixConverter;

public class IntegerConverter extends RadixConverter {

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo, int radix) {
        return parse(str, parameterInfo, radix);
    }

    public IntegerConverter(ParserConfig config) {
        super(config);
    }

    protected Integer parse(String str, ParameterInfo parameterInfo, int radix) {
        try {
            // The inherited normalize prepares the text for the radix before parsing.
            // Integer.parseInt rejects values beyond the int range (in radix 10, anything above
            // 2147483647), so overflow ends as a logged null like any other bad text.
            return Integer.parseInt(normalize(str, radix), radix);
        } catch (NumberFormatException e) {
            ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]", str, "Integer", parameterInfo, e);
            return null;
        }
    }

}
