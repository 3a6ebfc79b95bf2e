/*
 * Base for values whose text comes from an optional formatter or, failing that, from the raw
 * value's toString. It has no children, and subclasses supply the flags through getFlags.
 */
package com.garlavo.engine.application.value;

import java.util.Map;

public abstract class AbstractValue implements MutableValue {

    protected String key;

    protected ValueFormatter getFormatter() {
        return null;
    }

    @Override
    public final boolean isHidden() {
        // Bit 3, value 8, marks a hidden value: flags 12 (8 + 4) are hidden, flags 4 are not.
        return hasFlag(1 << 3);
    }

    @Override
    public final boolean hasFlag(int flag) {
        // True when any bit of the mask is set, so a multi-bit mask does not require all of its
        // bits.
        return (getFlags() & flag) != 0;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String getFormatted() {
        return getFormatted(null);
    }

    public String getFormatted(String defaultValue) {
        return format(getFormatter(), defaultValue);
    }

    @Override
    public String format(ValueFormatter formatter) {
        return format(formatter, null);
    }

    @Override
    public String format(ValueFormatter formatter, String defaultValue) {

        // Without a formatter, fall back to the raw value's string form
        if (formatter != null) {
            // The formatter's result replaces the default outright, even when it returns null.
            defaultValue = formatter.format(this, defaultValue);
        } else {
            Object value = getValue();
            // With a null raw value the caller's default is returned unchanged.
            if (value != null) {
                defaultValue = value.toString();
            }
        }

        return defaultValue;
    }

    public boolean hasChild(String key) {
        return false;
    }

    @Override
    public Value getChild(String key) {
        return Value.EMPTY_VALUE;
    }

    @Override
    public Iterable<Map.Entry<String, Value>> getChildren() {
        return EMPTY_ENTRIES;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public abstract int getFlags();
}
