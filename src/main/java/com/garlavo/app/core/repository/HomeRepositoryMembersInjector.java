/*
 * Supplies HomeRepository's three collaborators from javax.inject providers, writing the
 * package-private fields directly. Each field costs one provider call per injection, so sharing is
 * decided by the providers passed in.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.repository.converter.HomeConverter;
import com.garlavo.app.core.util.ImageUrlProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomeRepositoryMembersInjector implements MembersInjector<HomeRepository> {
  private final Provider<APIManager> apiManagerProvider;
  private final Provider<ImageUrlProvider> imageUrlResolverProvider;
  private final Provider<HomeConverter> homeConverterProvider;

  public HomeRepositoryMembersInjector(
      Provider<APIManager> apiManagerProvider, 
      Provider<ImageUrlProvider> imageUrlResolverProvider, 
      Provider<HomeConverter> homeConverterProvider) {  
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;  
    assert imageUrlResolverProvider != null;
    this.imageUrlResolverProvider = imageUrlResolverProvider;  
    assert homeConverterProvider != null;
    this.homeConverterProvider = homeConverterProvider;
  }

  @Override
  public void injectMembers(HomeRepository instance) {  
    // A null target fails fast with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one by one; if a provider throws, the fields set before it stay filled and
    // later ones stay null.
    instance.apiManager = apiManagerProvider.get();    
    instance.imageUrlResolver = imageUrlResolverProvider.get();    
    instance.homeConverter = homeConverterProvider.get();
  }

  /**
   * Static shortcut that takes the providers in the same order as the constructor.
   */
  public static MembersInjector<HomeRepository> create(
      Provider<APIManager> apiManagerProvider, 
      Provider<ImageUrlProvider> imageUrlResolverProvider, 
      Provider<HomeConverter> homeConverterProvider) {  
    return new HomeRepositoryMembersInjector(apiManagerProvider, imageUrlResolverProvider, homeConverterProvider);
  }
}
