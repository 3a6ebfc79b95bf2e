/*
 * Supplies an ObjectConverter, built from this factory's ParserConfig, for any parameterized type.
 * It returns null for every other type, so a caller that asks several TypeFactory instances goes
 * on to the next one for non-generic types.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.conversion.converter.impl.ObjectConverter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Asked last: a parameterized type no factory before took (a generic bean) is read as a bean of
 * its raw class.
 */
public class ObjectFactory extends BaseFactory {

    public ObjectFactory(ParserConfig config) {
        super(config);
    }

    @Override
    public TypeConverter forType(Type typ) {
        if (typ instanceof ParameterizedType) {
            // A new converter is built on every call; nothing is cached between lookups.
            return new ObjectConverter(getConfig());
        }
        return null;
    }

}
