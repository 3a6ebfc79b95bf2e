/*
 * Hands out a new DateConverter on every get(); create() is the static entry the component calls.
 */
package com.garlavo.app.core.util;

import dagger.internal.Factory;

/**
 * Creates a DateConverter.
 */
public final class DateConverterFactory implements Factory<DateConverter> {

  @Override
  public DateConverter get() {
    return new DateConverter();
  }

  public static Factory<DateConverter> create() {
    return new DateConverterFactory();
  }
}
