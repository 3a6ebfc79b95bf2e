/*
 * Fills a NewsFragment's injected fields in two steps: the TigoBaseFragment injector sets the
 * inherited fields, then the value returned by the EntriesPresenter provider is stored in
 * presenter. create is a static factory that does the same as the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.EntriesPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects NewsFragment: first the TigoBaseFragment fields, then presenter from the EntriesPresenter
 * provider.
 */
public final class NewsFragmentMembersInjector implements MembersInjector<NewsFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<EntriesPresenter> presenterProvider;

  public NewsFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<EntriesPresenter> presenterProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null argument
    // fails later, inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    // A null target fails before either step runs, so no fields are set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<NewsFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<EntriesPresenter> presenterProvider) {
    return new NewsFragmentMembersInjector(superMembersInjector, presenterProvider);
  }
}
