/*
 * Builds a new SchedulePresenter on every get call. Each provider is asked once for a Context and
 * a Request, the presenter is built with them, and the members injector then sets its injected
 * fields before the instance is returned. No instance is kept between calls.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.net.call.Request;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Creates a SchedulePresenter from the provided Context and Request, then injects its fields.
 */
public final class SchedulePresenterFactory implements dagger.internal.Factory<SchedulePresenter> {
  private final MembersInjector<SchedulePresenter> membersInjector;

  private final Provider<Context> contextProvider;
  private final Provider<Request> requestProvider;

  public SchedulePresenterFactory(
      MembersInjector<SchedulePresenter> membersInjector,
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
  public SchedulePresenter get() {
    SchedulePresenter instance =
        new SchedulePresenter(
            contextProvider.get(), requestProvider.get());
    // This runs after the constructor, so injected fields are still unset while the constructor
    // runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<SchedulePresenter> create(
      MembersInjector<SchedulePresenter> membersInjector,
      Provider<Context> contextProvider,
      Provider<Request> requestProvider) {
    return new SchedulePresenterFactory(membersInjector, contextProvider, requestProvider);
  }
}
