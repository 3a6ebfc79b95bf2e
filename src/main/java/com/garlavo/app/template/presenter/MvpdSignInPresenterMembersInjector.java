/*
 * Fills the dependency fields of an MvpdSignInPresenter for Dagger: injectMembers first passes the
 * instance to the BaseDataLoader injector for the superclass's members, then assigns mvpdService
 * from its provider. create is a static factory with the same effect as the constructor.
 */
package com.garlavo.app.template.presenter;

import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.MvpdRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MvpdSignInPresenterMembersInjector implements MembersInjector<MvpdSignInPresenter> {
  private final MembersInjector<BaseDataLoader> baseMembersInjector;
  private final Provider<MvpdRepository> mvpdServiceProvider;

  public MvpdSignInPresenterMembersInjector(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<MvpdRepository> mvpdServiceProvider) {
    // These asserts take effect only when Java assertions are enabled; otherwise a null argument
    // is stored.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert mvpdServiceProvider != null;
    this.mvpdServiceProvider = mvpdServiceProvider;
  }

  @Override
  public void injectMembers(MvpdSignInPresenter instance) {
    // A null instance fails fast instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The provider is queried once per injected presenter, after the base members are in place.
    instance.mvpdService = mvpdServiceProvider.get();
  }

  public static MembersInjector<MvpdSignInPresenter> create(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<MvpdRepository> mvpdServiceProvider) {
    return new MvpdSignInPresenterMembersInjector(baseMembersInjector, mvpdServiceProvider);
  }
}
