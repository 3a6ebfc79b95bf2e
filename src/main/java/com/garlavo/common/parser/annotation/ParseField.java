package com.garlavo.common.parser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells JsonParser where a bean field's value stands. Without it a field is read under its own
 * name from the bean's node.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParseField {

    /**
     * The child node the value is read under, e.g. "data" for {"data": {"field": ...}}; empty for
     * the bean's own node.
     */
    String key() default "";

    /**
     * The value's own key when it is not the field name, e.g. "username".
     */
    String name() default "";

    /**
     * The platform whose entry holds the value; it is read under this key instead of the field
     * name, e.g. key "links" and platform "android" for {"links": {"android": ...}}.
     */
    String platform() default "";

    /**
     * A local field is set by the app, never by the parser.
     */
    boolean local() default false;

}
