/*
 * Fills a MvpdSignInMasterFragment's injected fields in two steps: the TigoBaseMasterFragment
 * injector sets the inherited fields, then the value from the MvpdSignInPresenter provider, held
 * as mvpdDataSourceProvider, is stored in mvpdManager. create is a static factory that does the
 * same as the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseMasterFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects MvpdSignInMasterFragment: first the TigoBaseMasterFragment fields, then mvpdManager from the
 * MvpdSignInPresenter provider.
 */
public final class MvpdSignInMasterFragmentMembersInjector
    implements MembersInjector<MvpdSignInMasterFragment> {
  private final MembersInjector<TigoBaseMasterFragment> superMembersInjector;
  private final Provider<MvpdSignInPresenter> mvpdDataSourceProvider;

  public MvpdSignInMasterFragmentMembersInjector(
      MembersInjector<TigoBaseMasterFragment> superMembersInjector,
      Provider<MvpdSignInPresenter> mvpdDataSourceProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null argument
    // fails later, inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert mvpdDataSourceProvider != null;
    this.mvpdDataSourceProvider = mvpdDataSourceProvider;
  }

  @Override
  public void injectMembers(MvpdSignInMasterFragment instance) {
    // A null target fails with NullPointerException before either step runs, so no fields are set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.mvpdManager = mvpdDataSourceProvider.get();
  }

  public static MembersInjector<MvpdSignInMasterFragment> create(
      MembersInjector<TigoBaseMasterFragment> superMembersInjector,
      Provider<MvpdSignInPresenter> mvpdDataSourceProvider) {
    return new MvpdSignInMasterFragmentMembersInjector(superMembersInjector, mvpdDataSourceProvider);
  }
}
