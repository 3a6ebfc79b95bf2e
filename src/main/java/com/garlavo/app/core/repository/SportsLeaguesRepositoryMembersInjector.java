/*
 * Fills SportsLeaguesRepository's package-private apiManager field from a Provider, which works
 * because both classes share a package.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SportsLeaguesRepositoryMembersInjector
    implements MembersInjector<SportsLeaguesRepository> {
  private final Provider<APIManager> apiManagerProvider;

  public SportsLeaguesRepositoryMembersInjector(Provider<APIManager> apiManagerProvider) {  
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public void injectMembers(SportsLeaguesRepository instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection; whether repositories share an APIManager depends
    // on its scope.
    instance.apiManager = apiManagerProvider.get();
  }

  /**
   * Static entry point equal to calling the constructor.
   */
  public static MembersInjector<SportsLeaguesRepository> create(
      Provider<APIManager> apiManagerProvider) {  
    return new SportsLeaguesRepositoryMembersInjector(apiManagerProvider);
  }
}
