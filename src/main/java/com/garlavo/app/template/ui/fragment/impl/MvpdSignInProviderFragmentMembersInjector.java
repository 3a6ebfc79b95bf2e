/*
 * Fills a MvpdSignInProviderFragment's injected fields in two steps: the TigoBaseFragment injector
 * sets the inherited fields, then the value from the MvpdSignInPresenter provider, held as
 * mvpdDataSourceProvider, is stored in mvpdManager. create is a static factory that does the same
 * as the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects MvpdSignInProviderFragment: first the TigoBaseFragment fields, then mvpdManager from the
 * MvpdSignInPresenter provider.
 */
public final class MvpdSignInProviderFragmentMembersInjector
    implements MembersInjector<MvpdSignInProviderFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<MvpdSignInPresenter> mvpdDataSourceProvider;

  public MvpdSignInProviderFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<MvpdSignInPresenter> mvpdDataSourceProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null argument
    // fails later, inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert mvpdDataSourceProvider != null;
    this.mvpdDataSourceProvider = mvpdDataSourceProvider;
  }

  @Override
  public void injectMembers(MvpdSignInProviderFragment instance) {
    // A null target fails with NullPointerException before either step runs, so no fields are set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.mvpdManager = mvpdDataSourceProvider.get();
  }

  public static MembersInjector<MvpdSignInProviderFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<MvpdSignInPresenter> mvpdDataSourceProvider) {
    return new MvpdSignInProviderFragmentMembersInjector(superMembersInjector, mvpdDataSourceProvider);
  }
}
