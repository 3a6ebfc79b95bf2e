/*
 * Maps a DataNode onto a bean by reflection. The bean's node is found first, then an instance is
 * made. Next each declared field of the class and its superclasses is resolved to a source node
 * and a key. The field's generic type picks the converter, and a non-null result is written into
 * the field. Nested beans, lists and scalars reach their converters by recursion through the
 * shared ParserConfig.
 */
package com.garlavo.common.parser.conversion.converter.impl;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.ParserLog;
import com.garlavo.common.parser.annotation.ParseField;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.parser.reader.DataNode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builds a bean of the parameter's class through its no-argument constructor and fills each
 * instance field, those of the superclasses too, from the bean's node. A field is read under its
 * own name, or as its ParseField says: under the node named by key, by name or platform; a local
 * field is left alone. Values that are missing or can't be read leave the field as it was.
 */
public class ObjectConverter implements TypeConverter {

    /**
     * Used on every field to find the converter for its generic type.
     */
    private final ParserConfig config;

    public ObjectConverter(ParserConfig config) {
        this.config = config;
    }

    @Override
    public Object convert(DataNode parent, ParameterInfo parameterInfo) throws ParseException {
        // A null name means the bean is the node itself, as for the root or a list element;
        // otherwise it is the named child.
        DataNode node = parameterInfo.getName() == null ? parent : parent.get(parameterInfo.getName());
        if (node == null) {
            return null;
        }

        Class<?> type = parameterInfo.getRawType();
        Object bean = newInstance(type, parameterInfo);
        // Interfaces, abstract classes and primitives give null here, not an exception.
        if (bean == null) {
            return null;
        }

        // The subclass's fields are filled first, then each superclass up to Object. A hidden
        // field with the same name in a superclass is filled too.
        for (Class<?> cls = type; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                fill(bean, field, node);
            }
        }
        return bean;
    }

    private void fill(Object bean, Field field, DataNode node) throws ParseException {
        int modifiers = field.getModifiers();
        // Static and transient fields are never touched, nor synthetic ones such as an inner
        // class's outer reference.
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
            return;
        }

        ParseField annotation = field.getAnnotation(ParseField.class);
        String name = field.getName();
        DataNode source = node;
        if (annotation != null) {
            if (annotation.local()) {
                return;
            }
            // A key that is missing from the node makes source null, and the field is skipped
            // below.
            if (!annotation.key().isEmpty()) {
                source = node.get(annotation.key());
            }
            // Platform takes precedence over name when both are set. Example: key "links" and
            // platform "android" read node.get("links") under the name "android".
            if (!annotation.platform().isEmpty()) {
                name = annotation.platform();
            } else if (!annotation.name().isEmpty()) {
                name = annotation.name();
            }
        }
        if (source == null) {
            return;
        }

        // The generic type is used so that List<String> or T[] fields reach the list and generic
        // factories with their element types.
        TypeConverter converter = config.getConverter(field.getGenericType());
        if (converter == null) {
            return;
        }
        ParameterInfo info = new ParameterInfo(name, field.getGenericType());
        Object value = converter.convert(source, info);
        // A null result leaves the constructor's value, e.g. 0 for an int field.
        if (value != null) {
            try {
                // Needed for private fields; with it, only final or mismatched fields can fail.
                field.setAccessible(true);
                field.set(bean, value);
            } catch (IllegalAccessException | RuntimeException e) {
                ParserLog.getLogger().warn("Can not set the parameter \"{}\". [Exception:{}]", info, e);
            }
        }
    }

    /**
     * Cannot-create types give null with a warning. A class without a no-argument constructor,
     * such as a non-static inner class, or a constructor that throws, raises ParseException and
     * ends the whole parse.
     */
    private static Object newInstance(Class<?> type, ParameterInfo parameterInfo) throws ParseException {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type.isPrimitive()) {
            ParserLog.getLogger().warn("Can not create the type \"{}\" for parameter \"{}\".", type, parameterInfo);
            return null;
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            // Allows beans with private constructors.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ParseException("Can not create an instance of " + type.getName(), e);
        }
    }

}
