/*
 * Overrides only getFlags, returning no flags; everything else comes from AbstractValue.
 */
package com.garlavo.engine.application.value;

/**
 * The value with no key, no value, no flags and no children ({@link Value#EMPTY_VALUE}).
 */
class EmptyValue extends AbstractValue {

    @Override
    public int getFlags() {
        return 0;
    }
}
