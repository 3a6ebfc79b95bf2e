/*
 * Describes a keyed, formattable, flag-carrying value that may hold named child values, with
 * shared empty constants for values that have none.
 */
package com.garlavo.engine.application.value;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public interface Value extends Serializable {

    Value EMPTY_VALUE = new EmptyValue();

    /**
     * Collections.emptySet is immutable, so these shared constants reject additions.
     */
    Iterable<Value> EMPTY_CHILDREN = Collections.emptySet();

    Iterable<String> EMPTY_KEYS = Collections.emptySet();
    Iterable<Value> EMPTY_LIST = Collections.emptySet();
    Iterable<Map.Entry<String, Value>> EMPTY_ENTRIES = Collections.emptySet();

    String getKey();

    Object getValue();

    String getFormatted();

    String format(ValueFormatter formatter);

    String format(ValueFormatter formatter, String defaultValue);

    boolean hasFlag(int flag);

    boolean isHidden();

    boolean hasChild(String key);

    Value getChild(String key);

    Iterable<Map.Entry<String, Value>> getChildren();

    final class ValueUtils {

        public static Value orDefault(Value target) {
            // Maps null to the shared empty value so callers can chain calls without null checks.
            return target == null ? EMPTY_VALUE : target;
        }
    }
}
