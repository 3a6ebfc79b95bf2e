/*
 * An immutable pair that every converter receives, built fresh for each field, list element or
 * root.
 */
package com.garlavo.common.parser;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What a converter reads: the key under the parent node (null for the node itself) and the type
 * the value must have.
 */
public class ParameterInfo {

    private final String name;

    private final Type type;

    public ParameterInfo(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    /**
     * Lets converters that need a Class, such as bean and enum creation, work from generic field
     * types.
     */
    public Class<?> getRawType() {
        return getRawType(type);
    }

    /**
     * Examples: List<String> gives List.class, and List<String>[] gives List[].class by building
     * an empty array of the component's class and taking its class. Type variables and wildcards
     * fall through to Object.class.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    @Override
    public String toString() {
        // Used in the converters' log lines; a null name prints as "null:".
        return name + ":" + type;
    }

}
