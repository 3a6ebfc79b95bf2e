/*
 * Fills a ScheduleMasterFragment's injected fields in two steps: the TigoBaseFragment injector
 * sets the inherited fields, then the value returned by the LeaguesPresenter provider is stored in
 * leaguesLoader. create is a static factory that does the same as the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.LeaguesPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects ScheduleMasterFragment: first the TigoBaseFragment fields, then leaguesLoader from the
 * LeaguesPresenter provider.
 */
public final class ScheduleMasterFragmentMembersInjector implements MembersInjector<ScheduleMasterFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<LeaguesPresenter> leaguesLoaderProvider;

  public ScheduleMasterFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<LeaguesPresenter> leaguesLoaderProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null argument
    // fails later, inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert leaguesLoaderProvider != null;
    this.leaguesLoaderProvider = leaguesLoaderProvider;
  }

  @Override
  public void injectMembers(ScheduleMasterFragment instance) {
    // A null target fails with NullPointerException before either step runs, so no fields are set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.leaguesLoader = leaguesLoaderProvider.get();
  }

  public static MembersInjector<ScheduleMasterFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<LeaguesPresenter> leaguesLoaderProvider) {
    return new ScheduleMasterFragmentMembersInjector(superMembersInjector, leaguesLoaderProvider);
  }
}
