/*
 * Splits whole-number parsing into two steps: radix detection here and a typed parse in the
 * subclass. The subclass calls normalize to strip the sign and prefix before parsing.
 */
package com.garlavo.common.parser.conversion.converter;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.config.ParserConfig;

/**
 * A whole-number converter: "0x" or "#" before the digits means radix 16, anything else radix 10.
 */
public abstract class RadixConverter extends AbstractConverter {

    public RadixConverter(ParserConfig config) {
        super(config);
    }

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo) {
        // The radix is picked after removing one sign character, so "-0x1F" and "+#1F" are both
        // radix 16.
        String digits = unsigned(str.trim());
        int radix = digits.startsWith("0x") || digits.startsWith("0X") || digits.startsWith("#") ? 16 : 10;
        // The untrimmed original goes on, so subclasses must pass it through normalize, which also
        // trims.
        return convert(str, parameterInfo, radix);
    }

    protected abstract Object convert(String str, ParameterInfo parameterInfo, int radix);

    /**
     * Trims the text, drops a leading '+' and, for radix 16, the "0x" or "#" prefix; a '-' stays.
     */
    protected String normalize(String str, int radix) {
        // Example: "-0x1F" with radix 16 keeps the sign, drops 0x and gives "-1F", which parses to
        // -31. "+12" with radix 10 gives "12". A lone "#" gives "", which the subclass's parse
        // rejects.
        String result = str.trim();
        String sign = result.startsWith("-") ? "-" : "";
        result = unsigned(result);
        if (radix == 16) {
            if (result.startsWith("0x") || result.startsWith("0X")) {
                result = result.substring(2);
            } else if (result.startsWith("#")) {
                result = result.substring(1);
            }
        }
        return sign + result;
    }

    /**
     * Only one sign character is removed, so "--5" keeps a '-' and fails to parse later.
     */
    private static String unsigned(String str) {
        return str.startsWith("-") || str.startsWith("+") ? str.substring(1) : str;
    }

}
