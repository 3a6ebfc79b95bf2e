/*
 * Fills a MvpdPurchaseWebViewFragment: injectMembers rejects a null instance, runs the
 * TigoBaseFragment injector on it first, then sets mvpdPresenter from an MvpdSignInPresenter
 * provider. create is a static factory with the constructor's parameters.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MvpdPurchaseWebViewFragmentMembersInjector
    implements MembersInjector<MvpdPurchaseWebViewFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<MvpdSignInPresenter> mvpdDataSourceProvider;

  public MvpdPurchaseWebViewFragmentMembersInjector(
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
  public void injectMembers(MvpdPurchaseWebViewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set first; mvpdPresenter comes from a fresh get() on each call, despite the
    // provider's different name.
    superMembersInjector.injectMembers(instance);
    instance.mvpdPresenter = mvpdDataSourceProvider.get();
  }

  public static MembersInjector<MvpdPurchaseWebViewFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<MvpdSignInPresenter> mvpdDataSourceProvider) {
    return new MvpdPurchaseWebViewFragmentMembersInjector(superMembersInjector, mvpdDataSourceProvider);
  }
}
