package com.garlavo.common.parser.config;

import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.factory.ConverterRegistry;
import com.garlavo.common.parser.factory.TypeFactory;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the converter registry and finds the converter of a type: the registry's factories are
 * asked in order and the first answer wins.
 */
public class ParserConfig {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static final String DEFAULT_LOCALE = "en_US";

    private final ConverterRegistry registry;

    private final List<TypeFactory> factories;

    public ParserConfig() {
        this(DEFAULT_DATE_FORMAT, DEFAULT_LOCALE);
    }

    public ParserConfig(String dateFormat, String locale) {
        registry = new ConverterRegistry(this, dateFormat, locale);
        factories = Arrays.asList(registry.getByteAdapter(), registry.getShortAdapter(), registry.getIntAdapter(),
                registry.getLongAdapter(), registry.getFloatAdapter(), registry.getDoubleAdapter(),
                registry.getBooleanAdapter(), registry.getCharAdapter(), registry.getStringAdapter(),
                registry.getDateAdapter(), registry.getEnumAdapter(), registry.getGenericAdapter(),
                registry.getObjectAdapter(), registry.getListAdapter(), registry.getNestedObjectAdapter());
    }

    public ConverterRegistry getRegistry() {
        return registry;
    }

    /**
     * Returns null when no factory takes the type.
     */
    public TypeConverter getConverter(Type type) {
        for (TypeFactory factory : factories) {
            TypeConverter converter = factory.forType(type);
            if (converter != null) {
                return converter;
            }
        }
        return null;
    }

}
