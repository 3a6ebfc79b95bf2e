/*
 * Supplies an ObjectConverter for any Type that is a plain, non-array Class, and null for
 * everything else.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.conversion.converter.impl.ObjectConverter;

import java.lang.reflect.Type;

public class ClassFactory extends BaseFactory {

    public ClassFactory(ParserConfig config) {
        super(config);
    }

    @Override
    public TypeConverter forType(Type typ) {
        // Null, arrays, parameterized types and other non-Class types all give null; a new
        // converter is created on each matching call.
        if (typ != null && typ instanceof Class && !((Class<?>) typ).isArray()) {
            return new ObjectConverter(getConfig());
        }
        return null;
    }

}
