/*
 * Sets HeadLineProvider's two package-private fields from their providers, calling each provider
 * once per injection; a null target gets a NullPointerException before any provider is asked.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.repository.converter.HeadLineConverter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HeadLineProviderMembersInjector implements MembersInjector<HeadLineProvider> {
  private final Provider<APIManager> apiManagerProvider;
  private final Provider<HeadLineConverter> headLineConverterProvider;

  public HeadLineProviderMembersInjector(
      Provider<APIManager> apiManagerProvider, Provider<HeadLineConverter> headLineConverterProvider) {  
    // These asserts reject null providers only when Java assertions are enabled.
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;  
    assert headLineConverterProvider != null;
    this.headLineConverterProvider = headLineConverterProvider;
  }

  @Override
  public void injectMembers(HeadLineProvider instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order; each get may return a new or a shared object,
    // depending on how the provider is scoped.
    instance.apiManager = apiManagerProvider.get();    
    instance.headLineConverter = headLineConverterProvider.get();
  }

  public static MembersInjector<HeadLineProvider> create(
      Provider<APIManager> apiManagerProvider, Provider<HeadLineConverter> headLineConverterProvider) {  
    return new HeadLineProviderMembersInjector(apiManagerProvider, headLineConverterProvider);
  }
}
