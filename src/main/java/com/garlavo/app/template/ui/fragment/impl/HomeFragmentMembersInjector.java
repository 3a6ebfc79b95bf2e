/*
 * Fills a HomeFragment's injected fields in two steps: the TigoBaseFragment injector sets the
 * inherited fields, then the value returned by the HomePresenter provider is stored in dataLoader.
 * create is a static factory that does the same as the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.HomePresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects HomeFragment: first the TigoBaseFragment fields, then dataLoader from the HomePresenter
 * provider.
 */
public final class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<HomePresenter> dataLoaderProvider;

  public HomeFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<HomePresenter> dataLoaderProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null argument
    // fails later, inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert dataLoaderProvider != null;
    this.dataLoaderProvider = dataLoaderProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null target fails before either step runs, so no fields are set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.dataLoader = dataLoaderProvider.get();
  }

  public static MembersInjector<HomeFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<HomePresenter> dataLoaderProvider) {
    return new HomeFragmentMembersInjector(superMembersInjector, dataLoaderProvider);
  }
}
