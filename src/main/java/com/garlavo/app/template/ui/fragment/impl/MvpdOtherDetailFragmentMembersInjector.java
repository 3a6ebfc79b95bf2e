/*
 * Fills a MvpdOtherDetailFragment: injectMembers rejects a null instance, runs the
 * TigoBaseFragment injector on it, then sets mvpdPresenter from an MvpdSignInPresenter provider.
 * create is a static factory with the constructor's parameters.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MvpdOtherDetailFragmentMembersInjector
    implements MembersInjector<MvpdOtherDetailFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<MvpdSignInPresenter> mvpdDataSourceProvider;

  public MvpdOtherDetailFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<MvpdSignInPresenter> mvpdDataSourceProvider) {
    // The asserts catch null arguments only when assertions are enabled; otherwise a null provider
    // fails later in injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert mvpdDataSourceProvider != null;
    this.mvpdDataSourceProvider = mvpdDataSourceProvider;
  }

  @Override
  public void injectMembers(MvpdOtherDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // The provider named mvpdDataSourceProvider fills mvpdPresenter and is asked again on every
    // injection.
    instance.mvpdPresenter = mvpdDataSourceProvider.get();
  }

  public static MembersInjector<MvpdOtherDetailFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<MvpdSignInPresenter> mvpdDataSourceProvider) {
    return new MvpdOtherDetailFragmentMembersInjector(superMembersInjector, mvpdDataSourceProvider);
  }
}
