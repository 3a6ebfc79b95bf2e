/*
 * A Dagger members injector. On each call it asks the provider for an APIManager and writes it
 * into the repository's field.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the package-private apiManager field of MvpdRepository from the provider on each injection.
 */
public final class MvpdRepositoryMembersInjector implements MembersInjector<MvpdRepository> {
  private final Provider<APIManager> apiManagerProvider;

  public MvpdRepositoryMembersInjector(Provider<APIManager> apiManagerProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public void injectMembers(MvpdRepository instance) {
    // A null instance is rejected before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether repositories share one APIManager
    // depends on the provider's scope.
    instance.apiManager = apiManagerProvider.get();
  }

  public static MembersInjector<MvpdRepository> create(Provider<APIManager> apiManagerProvider) {
    return new MvpdRepositoryMembersInjector(apiManagerProvider);
  }
}
