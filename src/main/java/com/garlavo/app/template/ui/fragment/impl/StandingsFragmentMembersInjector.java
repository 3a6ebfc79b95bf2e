/*
 * Fills a StandingsFragment: injectMembers rejects a null instance, runs the TigoBaseFragment
 * injector on it, then sets entryListPresenter from an EntryListPresenter provider. create is a
 * static factory with the constructor's parameters.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.EntryListPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StandingsFragmentMembersInjector
    implements MembersInjector<StandingsFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<EntryListPresenter> standingsRepositoryProvider;

  public StandingsFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<EntryListPresenter> standingsRepositoryProvider) {
    // The asserts catch null arguments only when assertions are enabled; otherwise a null provider
    // fails later in injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert standingsRepositoryProvider != null;
    this.standingsRepositoryProvider = standingsRepositoryProvider;
  }

  @Override
  public void injectMembers(StandingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // standingsRepositoryProvider fills entryListPresenter; it is asked again on every injection,
    // after the base fields are set.
    instance.entryListPresenter = standingsRepositoryProvider.get();
  }

  public static MembersInjector<StandingsFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<EntryListPresenter> standingsRepositoryProvider) {
    return new StandingsFragmentMembersInjector(superMembersInjector, standingsRepositoryProvider);
  }
}
