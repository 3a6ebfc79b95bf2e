/*
 * Supplies an EnumConverter for any Type that is a Class assignable to Enum, and null for every
 * other type.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.conversion.converter.impl.EnumConverter;

import java.lang.reflect.Type;

public class EnumFactory extends BaseFactory {

    public EnumFactory(ParserConfig config) {
        super(config);
    }

    @Override
    public TypeConverter forType(Type typ) {
        // isAssignableFrom is true for each enum class, for Enum itself and for the classes of
        // enum constants that declare their own bodies; each match builds a new converter.
        if (typ != null && typ instanceof Class && Enum.class.isAssignableFrom((Class<?>)typ)) {
            return new EnumConverter(getConfig());
        }
        return null;
    }

}
