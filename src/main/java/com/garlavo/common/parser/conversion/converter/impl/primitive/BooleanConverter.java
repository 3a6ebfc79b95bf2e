/*
 * A tolerant boolean reader: it accepts a few spellings and turns every other text into a logged
 * null.
 */
package com.garlavo.common.parser.conversion.converter.impl.primitive;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.AbstractConverter;

/**
 * "true"/"1" and "false"/"0", in any case; other text gives null.
 */
public class BooleanConverter extends AbstractConverter {

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo) {
        // Trimmed, so " TRUE " counts, but "1" and "0" must match exactly, so "01" is rejected.
        String text = str.trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return Boolean.FALSE;
        }
        ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\".", str, "Boolean", parameterInfo);
        return null;
    }

    public BooleanConverter(ParserConfig config) {
        super(config);
    }

}
