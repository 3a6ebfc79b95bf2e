/*
 * Sets a LeaguesPresenter's injected fields after construction. Base-class fields are injected
 * first, then the leagues repository from its provider.
 */
package com.garlavo.app.template.presenter;

import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.SportsLeaguesRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LeaguesPresenterMembersInjector implements MembersInjector<LeaguesPresenter> {
  private final MembersInjector<BaseDataLoader> baseMembersInjector;
  private final Provider<SportsLeaguesRepository> leaguesRepositoryProvider;

  public LeaguesPresenterMembersInjector(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<SportsLeaguesRepository> leaguesRepositoryProvider) {
    // These asserts only run when assertions are enabled; otherwise null arguments are accepted
    // here.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert leaguesRepositoryProvider != null;
    this.leaguesRepositoryProvider = leaguesRepositoryProvider;
  }

  @Override
  public void injectMembers(LeaguesPresenter instance) {
    // A null instance throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The provider is queried on every injection.
    instance.leaguesRepository = leaguesRepositoryProvider.get();
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static MembersInjector<LeaguesPresenter> create(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<SportsLeaguesRepository> leaguesRepositoryProvider) {
    return new LeaguesPresenterMembersInjector(baseMembersInjector, leaguesRepositoryProvider);
  }
}
