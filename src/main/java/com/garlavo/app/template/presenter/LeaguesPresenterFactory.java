/*
 * Builds a new LeaguesPresenter on every get call. Each provider is asked once for a Context and a
 * Request, the presenter is built with them, and the members injector then sets its injected
 * fields before the instance is returned. No instance is kept between calls.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.net.call.Request;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Creates a LeaguesPresenter from the provided Context and Request, then injects its fields.
 */
public final class LeaguesPresenterFactory implements dagger.internal.Factory<LeaguesPresenter> {
  private final MembersInjector<LeaguesPresenter> membersInjector;

  private final Provider<Context> contextProvider;
  private final Provider<Request> requestProvider;

  public LeaguesPresenterFactory(
      MembersInjector<LeaguesPresenter> membersInjector,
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
  public LeaguesPresenter get() {
    LeaguesPresenter instance =
        new LeaguesPresenter(
            contextProvider.get(), requestProvider.get());
    // This runs after the constructor, so injected fields are still unset while the constructor
    // runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<LeaguesPresenter> create(
      MembersInjector<LeaguesPresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Request> requestProvider) {
    return new LeaguesPresenterFactory(membersInjector, contextProvider, requestProvider);
  }
}
