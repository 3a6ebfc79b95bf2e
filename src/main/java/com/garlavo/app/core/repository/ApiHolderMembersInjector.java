/*
 * Fills ApiHolder's apiManager field from a Provider, writing the field directly, which works
 * because both classes share a package.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ApiHolderMembersInjector implements MembersInjector<ApiHolder> {
  private final Provider<APIManager> apiManagerProvider;

  public ApiHolderMembersInjector(Provider<APIManager> apiManagerProvider) {  
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public void injectMembers(ApiHolder instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether holders share one APIManager depends on
    // how the provider is scoped.
    instance.apiManager = apiManagerProvider.get();
  }

  public static MembersInjector<ApiHolder> create(Provider<APIManager> apiManagerProvider) {  
    return new ApiHolderMembersInjector(apiManagerProvider);
  }
}
