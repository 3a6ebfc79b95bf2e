/*
 * Resolves type variables and wildcards by handing their bound back to ParserConfig. Every other
 * type is left to the next factory.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.TypeConverter;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * A type variable or wildcard is read as its first upper bound.
 */
public class GenericFactory extends BaseFactory {

    public GenericFactory(ParserConfig config) {
        super(config);
    }

    @Override
    public TypeConverter forType(Type typ) {
        if (typ instanceof TypeVariable) {
            // A type variable always reports at least one bound (Object when none is declared), so
            // index 0 exists. For <T extends A & B> only A is used.
            return getConfig().getConverter(((TypeVariable<?>) typ).getBounds()[0]);
        } else if (typ instanceof WildcardType) {
            // Wildcards such as ? and ? super X have Object as upper bound, so they resolve like
            // Object.
            return getConfig().getConverter(((WildcardType) typ).getUpperBounds()[0]);
        }
        return null;
    }

}
