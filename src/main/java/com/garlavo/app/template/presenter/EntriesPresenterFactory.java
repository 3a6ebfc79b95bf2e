/*
 * Builds a new EntriesPresenter on every get call. Each provider is asked once for a Context and a
 * Request, the presenter is built with them, and the members injector then sets its injected
 * fields before the instance is returned. No instance is kept between calls.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.net.call.Request;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Creates a EntriesPresenter from the provided Context and Request, then injects its fields.
 */
public final class EntriesPresenterFactory implements dagger.internal.Factory<EntriesPresenter> {
  private final MembersInjector<EntriesPresenter> membersInjector;

  private final Provider<Context> contextProvider;
  private final Provider<Request> requestProvider;

  public EntriesPresenterFactory(
      MembersInjector<EntriesPresenter> membersInjector,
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
  public EntriesPresenter get() {
    EntriesPresenter instance =
        new EntriesPresenter(
            contextProvider.get(), requestProvider.get());
    // This runs after the constructor, so injected fields are still unset while the constructor
    // runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<EntriesPresenter> create(
      MembersInjector<EntriesPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Request> requestProvider) {
    return new EntriesPresenterFactory(membersInjector, contextProvider, requestProvider);
  }
}
