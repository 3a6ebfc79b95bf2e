/*
 * Builds a new MvpdSignInPresenter on every get call. Each provider is asked once for a Context
 * and a Request, the presenter is built with them, and the members injector then sets its injected
 * fields before the instance is returned. No instance is kept between calls.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.net.call.Request;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Creates a MvpdSignInPresenter from the provided Context and Request, then injects its fields.
 */
public final class MvpdSignInPresenterFactory implements dagger.internal.Factory<MvpdSignInPresenter> {
  private final MembersInjector<MvpdSignInPresenter> membersInjector;

  private final Provider<Context> contextProvider;
  private final Provider<Request> requestProvider;

  public MvpdSignInPresenterFactory(
      MembersInjector<MvpdSignInPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Request> requestProvider) {
    // With assertions disabled, a null argument passes here and only shows up as an error inside
    // get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
  }

  @Override
  public MvpdSignInPresenter get() {
    MvpdSignInPresenter instance =
        new MvpdSignInPresenter(
            contextProvider.get(), requestProvider.get());
    // This runs after the constructor, so injected fields are still unset while the constructor
    // runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<MvpdSignInPresenter> create(
      MembersInjector<MvpdSignInPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Request> requestProvider) {
    return new MvpdSignInPresenterFactory(membersInjector, contextProvider, requestProvider);
  }
}
