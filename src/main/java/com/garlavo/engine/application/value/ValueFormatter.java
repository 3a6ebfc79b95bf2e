/*
 * Converts a value to text; callers also pass a fallback string.
 */
package com.garlavo.engine.application.value;

public interface ValueFormatter {

    String format(Value value, String defaultValue);
}
