/*
 * Dagger factory for ScheduleRepository: each get constructs a new repository and injects its
 * apiManager and scheduleConverter. The cache and scoreboard map live in the instance, so each
 * repository keeps its own.
 */
package com.garlavo.app.core.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ScheduleRepositoryFactory implements Factory<ScheduleRepository> {
  private final MembersInjector<ScheduleRepository> membersInjector;

  public ScheduleRepositoryFactory(MembersInjector<ScheduleRepository> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ScheduleRepository get() {
    ScheduleRepository instance = new ScheduleRepository();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ScheduleRepository> create(
      MembersInjector<ScheduleRepository> membersInjector) {
    return new ScheduleRepositoryFactory(membersInjector);
  }
}
