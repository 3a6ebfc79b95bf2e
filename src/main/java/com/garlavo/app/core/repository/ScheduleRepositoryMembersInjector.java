/*
 * Sets ScheduleRepository's apiManager and scheduleConverter from their providers; the cached
 * schedule and scoreboard map are left as the field initializers made them.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.repository.converter.ScheduleConverter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScheduleRepositoryMembersInjector
    implements MembersInjector<ScheduleRepository> {
  private final Provider<APIManager> apiManagerProvider;
  private final Provider<ScheduleConverter> scheduleConverterProvider;

  public ScheduleRepositoryMembersInjector(
      Provider<APIManager> apiManagerProvider,
      Provider<ScheduleConverter> scheduleConverterProvider) {
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert scheduleConverterProvider != null;
    this.scheduleConverterProvider = scheduleConverterProvider;
  }

  @Override
  public void injectMembers(ScheduleRepository instance) {
    // A null target is rejected before any provider is asked, so nothing is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injection; a throw from the converter provider leaves
    // apiManager already set.
    instance.apiManager = apiManagerProvider.get();
    instance.scheduleConverter = scheduleConverterProvider.get();
  }

  public static MembersInjector<ScheduleRepository> create(
      Provider<APIManager> apiManagerProvider,
      Provider<ScheduleConverter> scheduleConverterProvider) {
    return new ScheduleRepositoryMembersInjector(apiManagerProvider, scheduleConverterProvider);
  }
}
