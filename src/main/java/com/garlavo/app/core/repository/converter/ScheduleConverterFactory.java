/*
 * Builds a ScheduleConverter for Dagger's object graph. It keeps a Provider for the
 * SettingsProvider and a Provider for the DateConverter, and asks each for an instance only in
 * get, so every call returns a new converter. create wraps the constructor for static use.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.util.DateConverter;
import com.garlavo.app.core.util.SettingsProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a ScheduleConverter from its providers.
 */
public final class ScheduleConverterFactory implements Factory<ScheduleConverter> {
  private final Provider<SettingsProvider> settingsProviderProvider;
  private final Provider<DateConverter> dateConverterProvider;

  public ScheduleConverterFactory(
      Provider<SettingsProvider> settingsProviderProvider,
      Provider<DateConverter> dateConverterProvider) {
    // These checks work only with assertions enabled; otherwise a null provider is kept and only
    // fails once get calls it.
    assert settingsProviderProvider != null;
    this.settingsProviderProvider = settingsProviderProvider;
    assert dateConverterProvider != null;
    this.dateConverterProvider = dateConverterProvider;
  }

  @Override
  public ScheduleConverter get() {
    return new ScheduleConverter(settingsProviderProvider.get(), dateConverterProvider.get());
  }

  public static Factory<ScheduleConverter> create(
      Provider<SettingsProvider> settingsProviderProvider,
      Provider<DateConverter> dateConverterProvider) {
    return new ScheduleConverterFactory(settingsProviderProvider, dateConverterProvider);
  }
}
