/*
 * The shared base of the scalar converters: it turns the node lookup into a plain string and
 * leaves the parsing of that string to subclasses.
 */
package com.garlavo.common.parser.conversion.converter;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.reader.DataNode;

/**
 * A converter of one text value: the text is read from the parent node and handed to convert.
 */
public abstract class AbstractConverter implements TypeConverter {

    public AbstractConverter(ParserConfig config) {
    }

    @Override
    public Object convert(DataNode parent, ParameterInfo parameterInfo) {
        // A null name reads the parent node itself, as for list elements. A missing value returns
        // null without calling convert, so subclasses never receive a null string.
        String str = parent.getString(parameterInfo.getName());
        return str == null ? null : convert(str, parameterInfo);
    }

    protected abstract Object convert(String str, ParameterInfo parameterInfo);

}
