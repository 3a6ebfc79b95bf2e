/*
 * Supplies a SettingsProvider that the module's provideDateFormatter builds from a
 * DateTextFormatter taken from the injected provider. get hands the work to createDateFormatter
 * and returns the result as a plain Object, because the Factory interface is used without a type
 * argument.
 */
package com.garlavo.app.template.application;

import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.app.template.util.DateTextFormatter;

import javax.inject.Provider;

public final class DateFormatterFactory implements dagger.internal.Factory {
  private final TigoModule module;
  private final Provider<DateTextFormatter> provider;

  /**
   * Each call asks the provider again, so instance reuse depends on the provider.
   */
  @Override
  public Object get() {
    return createDateFormatter();
  }

  public DateFormatterFactory(TigoModule module, Provider<DateTextFormatter> provider) {
    // These asserts run only with assertions enabled. Otherwise a null is stored and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public SettingsProvider createDateFormatter() {
    // The formatter is fetched before the module runs, so if the provider throws, the module is
    // never reached.
    return this.module.provideDateFormatter(this.provider.get());
  }
}
