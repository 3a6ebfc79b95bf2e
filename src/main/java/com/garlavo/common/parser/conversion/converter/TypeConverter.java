/*
 * The single conversion step that every factory hands out. Bean, list and scalar converters share
 * it, so they can call each other through ParserConfig.
 */
package com.garlavo.common.parser.conversion.converter;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.parser.reader.DataNode;

public interface TypeConverter {

    /**
     * Reads the value named by parameterInfo.getName() under parent (parent itself for a null
     * name) as parameterInfo.getType(). Returns null when there is no usable value.
     */
    Object convert(DataNode parent, ParameterInfo parameterInfo) throws ParseException;

}
