/*
 * A Dagger factory. Each call to get asks all three providers and passes their results, in
 * constructor order, to a new HomeConverter.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.util.ImageUrlProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a HomeConverter from its providers.
 */
public final class HomeConverterFactory implements Factory<HomeConverter> {
  private final Provider<ScheduleConverter> scheduleConverterProvider;
  private final Provider<ProgramConverter> programConverterProvider;
  private final Provider<ImageUrlProvider> imageUrlProviderProvider;

  public HomeConverterFactory(
      Provider<ScheduleConverter> scheduleConverterProvider,
      Provider<ProgramConverter> programConverterProvider,
      Provider<ImageUrlProvider> imageUrlProviderProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider surfaces as a
    // NullPointerException in get.
    assert scheduleConverterProvider != null;
    this.scheduleConverterProvider = scheduleConverterProvider;
    assert programConverterProvider != null;
    this.programConverterProvider = programConverterProvider;
    assert imageUrlProviderProvider != null;
    this.imageUrlProviderProvider = imageUrlProviderProvider;
  }

  @Override
  public HomeConverter get() {
    // The arguments must stay in the constructor's order: schedule converter, program converter,
    // image URL provider. A new converter is made on every call.
    return new HomeConverter(scheduleConverterProvider.get(), programConverterProvider.get(), imageUrlProviderProvider.get());
  }

  public static Factory<HomeConverter> create(
      Provider<ScheduleConverter> scheduleConverterProvider,
      Provider<ProgramConverter> programConverterProvider,
      Provider<ImageUrlProvider> imageUrlProviderProvider) {
    return new HomeConverterFactory(scheduleConverterProvider, programConverterProvider, imageUrlProviderProvider);
  }
}
