package com.garlavo.android.tracking.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map of tracking params.
 */
public class ParamMap implements Serializable {

    /**
     * Backing store. It accepts null values, so a key set to null still counts as present. Every
     * value must be Serializable for the map to serialize.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Put a boolean param.
     *
     * @param name  name of the param
     * @param value value of the param.
     * @return the<code>ParamMap</code> with param set.
     */
    public ParamMap put(String name, boolean value) {
        // Boxing is needed so the call reaches put(String, Object) and does not recurse.
        return put(name, (Boolean)value);
    }

    /**
     * Put a int param.
     *
     * @param name  name of the param
     * @param value value of the param.
     * @return the<code>ParamMap</code> with param set.
     */
    public ParamMap put(String name, int value) {
        return put(name, (Integer)value);
    }

    /**
     * Put a long param.
     *
     * @param name  name of the param
     * @param value value of the param.
     * @return the<code>ParamMap</code> with param set.
     */
    public ParamMap put(String name, long value) {
        return put(name, (Long)value);
    }

    /**
     * Put a float param.
     *
     * @param name  name of the param
     * @param value value of the param.
     * @return the<code>ParamMap</code> with param set.
     */
    public ParamMap put(String name, float value) {
        return put(name, (Float)value);
    }

    /**
     * Put a String param.
     *
     * @param name  name of the param
     * @param value value of the param.
     * @return the<code>ParamMap</code> with param set.
     */
    public ParamMap put(String name, String value) {
        return put(name, (Object)value);
    }

    /**
     * Single write path for all the typed overloads. An existing value under the same name is
     * replaced.
     */
    protected ParamMap put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    /**
     * Put params from <code>map</code> to current ParamMap.
     *
     * @param map <code>Map</code> contains param set
     * @return the<code>ParamMap</code> with param set.
     */
    public ParamMap putAll(Map<String, Object> map) {
        // A null map is ignored. Entries with the same name overwrite current values.
        if (map != null) values.putAll(map);
        return this;
    }

    /**
     * Put params from <code>map</code> to current ParamMap.
     *
     * @param map <code>ParamMap</code> contains param set
     * @return the<code>ParamMap</code> with param set.
     */
    public ParamMap putAll(ParamMap map) {
        // A null ParamMap is ignored. Only entries are copied; the values themselves are shared.
        if (map != null) values.putAll(map.values);
        return this;
    }

    /**
     * Get the param's value or <code>null</code> if not exists.
     *
     * @param name name of the param.
     * @return value of the param whose name is<code>name</code>, or
     * <code>null</code> if not exists.
     */
    public Object get(String name) {
        return values.get(name);
    }

    /**
     * Get the param's value or <code>null</code> if not exists.
     *
     * @param name name of the param.
     * @return value of the param whose name is<code>name</code>, or
     * <code>null</code> if not exists.
     */
    public String getString(String name) {
        return getString(name, null);
    }

    /**
     * Get the param's value or<code>defaultValue</code> if not exists.
     *
     * @param name name of the param.
     * @return value of the param whose name is<code>name</code>, or<code>defaultValue</code>
     * if not exists.
     */
    public String getString(String name, String defaultValue) {
        // A missing name and a name stored with null both give defaultValue. A non-String value is
        // converted with toString(), e.g. Integer 5 gives "5".
        Object value = get(name);
        return value != null ? (value instanceof String?(String)value : value.toString()) : defaultValue;
    }

    /**
     * Check the param is equals to <code>value</code> or not.
     *
     * @param name  name of the param
     * @param value value to be compared.
     * @return true if<code>value</code> equals to the value of param
     * <code>name</code>, false otherwise.
     */
    public boolean matches(String name, Object value) {
        // A missing name matches a null value, because get returns null for both cases.
        return equalsNullSafe(get(name), value);
    }

    /**
     * Get the ParamMap as a normal <code>Map</code>
     *
     * @return <code>Map</code> <code>Map</code>
     * representation of current ParamMap.
     */
    public Map<String, Object> toMap() {
        // Returns a new HashMap, so changes to the result do not reach this map.
        return new HashMap<>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }

    /**
     * Tests if two Objects are equal handling nulls.
     */
    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        if (obj1 != null) return obj1.equals(obj2);
        return obj2 == null;
    }
}
