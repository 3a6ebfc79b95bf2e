/*
 * Owns the ordered factory list that every converter lookup goes through. The registry receives
 * this config, so the factories it hands out can call back into getConverter for element types,
 * bounds and bean fields. Because of that, nested types resolve by recursion through the same
 * list.
 */
package com.garlavo.common.parser.config;

import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.factory.ConverterRegistry;
import com.garlavo.common.parser.factory.TypeFactory;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the converter of a type: the factories of a converter registry (dates in
 * DATE_FORMAT and LOCALE) are asked in order and the first answer wins.
 */
public class ParserConfig {

    /**
     * No zone is part of the pattern, so SimpleDateFormat reads these times in the default time
     * zone.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static final String LOCALE = "en_US";

    private final List<TypeFactory> factories;

    public ParserConfig() {
        ConverterRegistry registry = new ConverterRegistry(this, DATE_FORMAT, LOCALE);
        // Order matters: a type is claimed by the first factory in this list that returns a
        // converter, so moving an adapter can change which converter a type gets. Arrays.asList
        // gives a fixed-size list.
        factories = Arrays.asList(registry.getByteAdapter(), registry.getShortAdapter(), registry.getIntAdapter(),
                registry.getLongAdapter(), registry.getFloatAdapter(), registry.getDoubleAdapter(),
                registry.getBooleanAdapter(), registry.getCharAdapter(), registry.getStringAdapter(),
                registry.getDateAdapter(), registry.getEnumAdapter(), registry.getGenericAdapter(),
                registry.getObjectAdapter(), registry.getListAdapter(), registry.getNestedObjectAdapter());
    }

    /**
     * Returns null when no factory takes the type.
     */
    public TypeConverter getConverter(Type type) {
        // Converters are built on every call rather than cached, so each lookup asks the factories
        // again.
        for (TypeFactory factory : factories) {
            TypeConverter converter = factory.forType(type);
            if (converter != null) {
                return converter;
            }
        }
        return null;
    }

}
