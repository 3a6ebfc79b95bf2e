/*
 * Fills the dependency fields of a SchedulePresenter for Dagger: injectMembers first lets the
 * BaseDataLoader injector handle the superclass's members, then assigns scheduleService and
 * apiManager from their providers. scheduleService must be set before any load runs, and destroy
 * relies on apiManager to unregister the refresh listener. create is a static factory with the
 * same effect as the constructor.
 */
package com.garlavo.app.template.presenter;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SchedulePresenterMembersInjector implements MembersInjector<SchedulePresenter> {
  private final MembersInjector<BaseDataLoader> baseMembersInjector;
  private final Provider<ScheduleRepository> scheduleServiceProvider;
  private final Provider<APIManager> apiManagerProvider;

  public SchedulePresenterMembersInjector(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<ScheduleRepository> scheduleServiceProvider,
      Provider<APIManager> apiManagerProvider) {
    // These asserts check only when Java assertions are enabled; otherwise null providers are
    // stored and fail later on get().
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert scheduleServiceProvider != null;
    this.scheduleServiceProvider = scheduleServiceProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public void injectMembers(SchedulePresenter instance) {
    // A null instance fails fast with a NullPointerException rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    instance.scheduleService = scheduleServiceProvider.get();
    // Each provider is queried once per injected presenter, after the base members are filled.
    instance.apiManager = apiManagerProvider.get();
  }

  public static MembersInjector<SchedulePresenter> create(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<ScheduleRepository> scheduleServiceProvider,
      Provider<APIManager> apiManagerProvider) {
    return new SchedulePresenterMembersInjector(
        baseMembersInjector, scheduleServiceProvider, apiManagerProvider);
  }
}
