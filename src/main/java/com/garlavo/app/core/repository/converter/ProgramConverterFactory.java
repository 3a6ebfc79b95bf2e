/*
 * Builds a ProgramConverter for Dagger's object graph. The two Providers are stored at
 * construction and asked only inside get, so every get call makes a new converter from whatever
 * instances the providers return at that moment. create is a static shortcut for the constructor.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.util.DateConverter;
import com.garlavo.app.core.util.ImageUrlProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a ProgramConverter from its providers.
 */
public final class ProgramConverterFactory implements Factory<ProgramConverter> {
  private final Provider<ImageUrlProvider> imageUrlProviderProvider;
  private final Provider<DateConverter> dateConverterProvider;

  public ProgramConverterFactory(
      Provider<ImageUrlProvider> imageUrlProviderProvider,
      Provider<DateConverter> dateConverterProvider) {
    // These asserts run only when the JVM has assertions enabled; without them a null provider is
    // stored and only fails when get calls it.
    assert imageUrlProviderProvider != null;
    this.imageUrlProviderProvider = imageUrlProviderProvider;
    assert dateConverterProvider != null;
    this.dateConverterProvider = dateConverterProvider;
  }

  @Override
  public ProgramConverter get() {
    return new ProgramConverter(imageUrlProviderProvider.get(), dateConverterProvider.get());
  }

  public static Factory<ProgramConverter> create(
      Provider<ImageUrlProvider> imageUrlProviderProvider,
      Provider<DateConverter> dateConverterProvider) {
    return new ProgramConverterFactory(imageUrlProviderProvider, dateConverterProvider);
  }
}
