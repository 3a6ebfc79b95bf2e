/*
 * A Dagger factory. Each call to get asks the provider for a DateConverter and returns a new
 * HeadLineConverter built around it.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.util.DateConverter;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a HeadLineConverter from its providers.
 */
public final class HeadLineConverterFactory implements Factory<HeadLineConverter> {
  private final Provider<DateConverter> dateConverterProvider;

  public HeadLineConverterFactory(
      Provider<DateConverter> dateConverterProvider) {
    // The null check runs only when assertions are enabled.
    assert dateConverterProvider != null;
    this.dateConverterProvider = dateConverterProvider;
  }

  @Override
  public HeadLineConverter get() {
    // Returns a new converter on every call. Whether these converters share one DateConverter
    // depends on the provider's scope.
    return new HeadLineConverter(dateConverterProvider.get());
  }

  public static Factory<HeadLineConverter> create(
      Provider<DateConverter> dateConverterProvider) {
    return new HeadLineConverterFactory(dateConverterProvider);
  }
}
