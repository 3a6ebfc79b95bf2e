/*
 * Fills a StandingsMasterFragment: injectMembers rejects a null instance, runs the
 * TigoBaseMasterFragment injector on it first, then sets leaguesPresenter from a LeaguesPresenter
 * provider. create is a static factory with the constructor's parameters.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.LeaguesPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseMasterFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StandingsMasterFragmentMembersInjector
    implements MembersInjector<StandingsMasterFragment> {
  /**
   * Typed on TigoBaseMasterFragment, not TigoBaseFragment; the constructor and create must pass
   * the same type.
   */
  private final MembersInjector<TigoBaseMasterFragment> superMembersInjector;
  private final Provider<LeaguesPresenter> standingsMasterRepositoryProvider;

  public StandingsMasterFragmentMembersInjector(
      MembersInjector<TigoBaseMasterFragment> superMembersInjector,
      Provider<LeaguesPresenter> standingsMasterRepositoryProvider) {
    // These null checks only run when Java assertions are enabled.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert standingsMasterRepositoryProvider != null;
    this.standingsMasterRepositoryProvider = standingsMasterRepositoryProvider;
  }

  @Override
  public void injectMembers(StandingsMasterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // standingsMasterRepositoryProvider fills leaguesPresenter, asked again on every call after
    // the base fields are set.
    instance.leaguesPresenter = standingsMasterRepositoryProvider.get();
  }

  public static MembersInjector<StandingsMasterFragment> create(
      MembersInjector<TigoBaseMasterFragment> superMembersInjector,
      Provider<LeaguesPresenter> standingsMasterRepositoryProvider) {
    return new StandingsMasterFragmentMembersInjector(
        superMembersInjector, standingsMasterRepositoryProvider);
  }
}
