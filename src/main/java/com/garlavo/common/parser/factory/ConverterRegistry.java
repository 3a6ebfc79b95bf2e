/*
 * Builds one type-to-converter factory per supported value kind from a single configuration and
 * hands each out through a getter. The simple kinds use createAdapter, which pairs one shared
 * converter with a fixed list of Type objects. Enums, generics, classes, lists and nested objects
 * use factory classes that judge the type themselves. The registry stores these factories but does
 * not pick among them.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.conversion.converter.impl.DateConverter;
import com.garlavo.common.parser.conversion.converter.impl.StringConverter;
import com.garlavo.common.parser.conversion.converter.impl.primitive.BooleanConverter;
import com.garlavo.common.parser.conversion.converter.impl.primitive.ByteConverter;
import com.garlavo.common.parser.conversion.converter.impl.primitive.CharacterConverter;
import com.garlavo.common.parser.conversion.converter.impl.primitive.DoubleConverter;
import com.garlavo.common.parser.conversion.converter.impl.primitive.FloatConverter;
import com.garlavo.common.parser.conversion.converter.impl.primitive.IntegerConverter;
import com.garlavo.common.parser.conversion.converter.impl.primitive.LongConverter;
import com.garlavo.common.parser.conversion.converter.impl.primitive.ShortConverter;

import java.lang.reflect.Type;
import java.util.Date;

public class ConverterRegistry {

    private final TypeFactory byteAdapter;

    private final TypeFactory shortAdapter;

    private final TypeFactory intAdapter;

    private final TypeFactory longAdapter;

    private final TypeFactory floatAdapter;

    private final TypeFactory doubleAdapter;

    private final TypeFactory booleanAdapter;

    private final TypeFactory charAdapter;

    private final TypeFactory stringAdapter;

    private final TypeFactory dateAdapter;

    private final TypeFactory enumAdapter;

    private final TypeFactory genericAdapter;

    private final TypeFactory objectAdapter;

    private final TypeFactory listAdapter;

    private final TypeFactory nestedObjectAdapter;

    /**
     * The returned factory gives back the same converter instance for every matching type and null
     * for a null or unlisted type, so one converter serves every lookup through it.
     */
    public static TypeFactory createAdapter(final TypeConverter converter, final Type... types) {
        return new TypeFactory() {
            @Override
            public TypeConverter forType(Type typ) {
                TypeConverter result = null;

                if (typ != null) {
                    for (Type type : types) {
                        // Identity comparison works because each class has a single Class object.
                        // It also means a parameterized type never matches here, and both the
                        // wrapper and the primitive class must be listed.
                        if (typ == type) {
                            result = converter;
                            break;
                        }
                    }
                }

                return result;
            }
        };
    }

    /**
     * format and locale reach only the date converter, while config goes to every converter and
     * factory.
     */
    public ConverterRegistry(ParserConfig config, String format, String locale) {
        // Each numeric, boolean and character kind is registered under its wrapper and its
        // primitive class, so Integer.class and int.class resolve to the same IntegerConverter.
        byteAdapter = createAdapter(new ByteConverter(config), Byte.class, byte.class);
        shortAdapter = createAdapter(new ShortConverter(config), Short.class, short.class);
        intAdapter = createAdapter(new IntegerConverter(config), Integer.class, int.class);
        longAdapter = createAdapter(new LongConverter(config), Long.class, long.class);
        floatAdapter = createAdapter(new FloatConverter(config), Float.class, float.class);
        doubleAdapter = createAdapter(new DoubleConverter(config), Double.class, double.class);
        booleanAdapter = createAdapter(new BooleanConverter(config), Boolean.class, boolean.class);
        charAdapter = createAdapter(new CharacterConverter(config), Character.class, char.class);
        // String and Date have only one class each, so they take a single type.
        stringAdapter = createAdapter(new StringConverter(config), String.class);
        dateAdapter = createAdapter(new DateConverter(config, format, locale), Date.class);
        enumAdapter = new EnumFactory(config);
        genericAdapter = new GenericFactory(config);
        // ClassFactory accepts any non-array Class, including Integer.class, String.class and enum
        // classes, so its matches overlap the adapters above; which converter applies depends on
        // the order in which a caller consults the factories.
        objectAdapter = new ClassFactory(config);
        listAdapter = new ListFactory(config);
        nestedObjectAdapter = new ObjectFactory(config);
    }

    public TypeFactory getByteAdapter() {
        return byteAdapter;
    }

    public TypeFactory getShortAdapter() {
        return shortAdapter;
    }

    public TypeFactory getIntAdapter() {
        return intAdapter;
    }

    public TypeFactory getLongAdapter() {
        return longAdapter;
    }

    public TypeFactory getFloatAdapter() {
        return floatAdapter;
    }

    public TypeFactory getDoubleAdapter() {
        return doubleAdapter;
    }

    public TypeFactory getBooleanAdapter() {
        return booleanAdapter;
    }

    public TypeFactory getCharAdapter() {
        return charAdapter;
    }

    public TypeFactory getStringAdapter() {
        return stringAdapter;
    }

    public TypeFactory getDateAdapter() {
        return dateAdapter;
    }

    public TypeFactory getEnumAdapter() {
        return enumAdapter;
    }

    public TypeFactory getGenericAdapter() {
        return genericAdapter;
    }

    public TypeFactory getObjectAdapter() {
        return objectAdapter;
    }

    public TypeFactory getListAdapter() {
        return listAdapter;
    }

    public TypeFactory getNestedObjectAdapter() {
        return nestedObjectAdapter;
    }

}
