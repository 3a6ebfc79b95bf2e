/*
 * Extends Value with a single setter for the key.
 */
package com.garlavo.engine.application.value;

/**
 * A {@link Value} whose key can be set.
 */
public interface MutableValue extends Value {

    void setKey(String key);
}
