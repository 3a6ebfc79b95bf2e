/*
 * Builds the converters for arrays and parameterized collections. Each converter reads the
 * repeated child nodes and converts them one by one with the element type's converter. The results
 * are packed into an array of the element's raw type or into a new collection. Element converters
 * come from the shared ParserConfig, so lists of beans, enums or nested lists work by recursion.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.ParameterInfo;
import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.parser.reader.DataNode;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collections with a type argument (List<X>, ArrayList<X>, Set<X>...) and arrays: the entries
 * named like the parameter (a JSON array, or the repeated XML child elements) each become one
 * element; entries that can't be read are left out.
 */
public class ListFactory extends BaseFactory {

    public ListFactory(ParserConfig config) {
        super(config);
    }

    @Override
    public TypeConverter forType(Type typ) {
        // Only parameterized collections are taken; a Map is not a Collection, and a raw List
        // class is not an array, so both return null.
        if (typ instanceof ParameterizedType) {
            Class<?> raw = ParameterInfo.getRawType(typ);
            if (Collection.class.isAssignableFrom(raw)) {
                // The first type argument is the element type, e.g. String for ArrayList<String>.
                return new ListConverter(getConfig(), raw, ((ParameterizedType) typ).getActualTypeArguments()[0]);
            }
        } else if (typ instanceof GenericArrayType) {
            // Covers T[] and List<String>[], whose component type is itself generic.
            return new ListConverter(getConfig(), null, ((GenericArrayType) typ).getGenericComponentType());
        } else if (typ instanceof Class && ((Class<?>) typ).isArray()) {
            // Covers plain arrays such as String[] or int[].
            return new ListConverter(getConfig(), null, ((Class<?>) typ).getComponentType());
        }
        return null;
    }

    private static class ListConverter implements TypeConverter {

        private final ParserConfig config;

        /**
         * The collection class, or null for an array.
         */
        private final Class<?> collectionType;

        private final Type elementType;

        ListConverter(ParserConfig config, Class<?> collectionType, Type elementType) {
            this.config = config;
            this.collectionType = collectionType;
            this.elementType = elementType;
        }

        @Override
        public Object convert(DataNode parent, ParameterInfo parameterInfo) throws ParseException {
            // Elements are read under the parameter's name, so a list field's own key selects the
            // entries.
            List<DataNode> nodes = parent.getList(parameterInfo.getName());
            // The element converter is looked up on every call, not when the factory runs.
            TypeConverter converter = config.getConverter(elementType);
            // A missing entry or an element type with no converter gives null, leaving a bean
            // field untouched.
            if (nodes == null || converter == null) {
                return null;
            }

            List<Object> values = new ArrayList<Object>(nodes.size());
            // A null name makes each element converter read its node itself.
            ParameterInfo elementInfo = new ParameterInfo(null, elementType);
            for (DataNode node : nodes) {
                Object value = converter.convert(node, elementInfo);
                // Unreadable elements are dropped, so the result can be shorter than the node
                // list.
                if (value != null) {
                    values.add(value);
                }
            }

            if (collectionType == null) {
                // Example: int[] gives an int array, and Array.set unboxes each Integer;
                // List<String>[] gives a List array.
                Object array = Array.newInstance(ParameterInfo.getRawType(elementType), values.size());
                for (int index = 0; index < values.size(); index++) {
                    Array.set(array, index, values.get(index));
                }
                return array;
            }
            // A new collection is made per call, so results never share state.
            Collection<Object> result = newCollection();
            result.addAll(values);
            return result;
        }

        @SuppressWarnings("unchecked")
        private Collection<Object> newCollection() throws ParseException {
            if (collectionType.isInterface() || Modifier.isAbstract(collectionType.getModifiers())) {
                // Set types get a LinkedHashSet, which keeps node order and drops duplicates;
                // every other interface or abstract type gets an ArrayList.
                return Set.class.isAssignableFrom(collectionType) ? new LinkedHashSet<Object>() : new ArrayList<Object>();
            }
            try {
                // A concrete class needs an accessible no-argument constructor; otherwise the
                // reflective failure becomes a ParseException.
                return (Collection<Object>) collectionType.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new ParseException("Can not create an instance of " + collectionType.getName(), e);
            }
        }

    }

}
