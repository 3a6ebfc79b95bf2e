/*
 * Supplies an ImageUrlProvider that the module's provideImageUrlProvider builds from an
 * ImageUrlBuilder taken from the injected provider. get hands the work to createImageUrlProvider
 * and returns the result as a plain Object, because the Factory interface is used without a type
 * argument.
 */
package com.garlavo.app.template.application;

import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.app.template.util.ImageUrlBuilder;

import javax.inject.Provider;

public final class ImageUrlProviderFactory implements dagger.internal.Factory {
  private final TigoModule module;
  private final Provider<ImageUrlBuilder> provider;

  /**
   * Each call asks the provider again, so instance reuse depends on the provider.
   */
  @Override
  public Object get() {
    return createImageUrlProvider();
  }

  public ImageUrlProviderFactory(TigoModule module, Provider<ImageUrlBuilder> provider) {
    // These asserts run only with assertions enabled. Otherwise a null is stored and fails on the
    // first get.
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  public ImageUrlProvider createImageUrlProvider() {
    // The builder is fetched before the module runs, so if the provider throws, the module is
    // never reached.
    return this.module.provideImageUrlProvider(this.provider.get());
  }
}
