/*
 * Contract that maps a reflected Java Type to the TypeConverter that handles it; null means the
 * type is not handled.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.conversion.converter.TypeConverter;

import java.lang.reflect.Type;

public interface TypeFactory {

    /**
     * Returns the converter for the type, or null when this factory does not take it.
     */
    TypeConverter forType(Type typ);

}
