/*
 * Builds a SubCategoryConverter for Dagger's object graph from a Provider of ImageUrlProvider. The
 * provider is asked in each get, so every call gives a new converter; create is the static
 * shortcut.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.util.ImageUrlProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a SubCategoryConverter from its providers.
 */
public final class SubCategoryConverterFactory implements Factory<SubCategoryConverter> {
  private final Provider<ImageUrlProvider> imageUrlProviderProvider;

  public SubCategoryConverterFactory(
      Provider<ImageUrlProvider> imageUrlProviderProvider) {
    // Runs only with assertions enabled, so in normal runs a null provider is accepted here.
    assert imageUrlProviderProvider != null;
    this.imageUrlProviderProvider = imageUrlProviderProvider;
  }

  @Override
  public SubCategoryConverter get() {
    return new SubCategoryConverter(imageUrlProviderProvider.get());
  }

  public static Factory<SubCategoryConverter> create(
      Provider<ImageUrlProvider> imageUrlProviderProvider) {
    return new SubCategoryConverterFactory(imageUrlProviderProvider);
  }
}
