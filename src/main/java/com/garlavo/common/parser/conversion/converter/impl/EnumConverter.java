/*
 * Maps a node's text to a constant of the target enum. Text that is not a constant gives null with
 * a warning.
 */
package com.garlavo.common.parser.conversion.converter.impl;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.AbstractConverter;

/**
 * Finds the constant of the parameter's enum type by name, ignoring case.
 */
public class EnumConverter extends AbstractConverter {

    public EnumConverter(ParserConfig config) {
        super(config);
    }

    @Override
    protected Object convert(String str, ParameterInfo parameterInfo) {
        Class<?> type = parameterInfo.getRawType();
        // An enum constant with a body has an anonymous subclass for which isEnum() is false, so
        // the walk climbs to the declaring enum. A non-enum type walks up to null.
        while (type != null && !type.isEnum()) {
            type = type.getSuperclass();
        }
        if (type != null) {
            for (Object constant : type.getEnumConstants()) {
                // Matching ignores case, so "red" finds RED. If two constants differ only by case,
                // the one declared first wins.
                if (((Enum<?>) constant).name().equalsIgnoreCase(str.trim())) {
                    return constant;
                }
            }
        }
        ParserLog.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\".", str, "Enum", parameterInfo);
        return null;
    }

}
