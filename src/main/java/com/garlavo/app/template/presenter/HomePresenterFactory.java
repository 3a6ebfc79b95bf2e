/*
 * Creates HomePresenter instances for dependency injection. Each get builds a presenter from the
 * provided context and request, then injects its members before returning it, so callers never see
 * the repositories or SchedulePresenter unset.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.net.call.Request;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomePresenterFactory implements dagger.internal.Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> membersInjector;

  private final Provider<Context> contextProvider;
  private final Provider<Request> requestProvider;

  public HomePresenterFactory(
      MembersInjector<HomePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Request> requestProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
  }

  @Override
  public HomePresenter get() {
    // Each call queries both providers and builds a new presenter.
    HomePresenter instance =
        new HomePresenter(
            contextProvider.get(), requestProvider.get());
    // The injected fields are null until this call completes.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static dagger.internal.Factory<HomePresenter> create(
      MembersInjector<HomePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Request> requestProvider) {
    return new HomePresenterFactory(membersInjector, contextProvider, requestProvider);
  }
}
