/*
 * Returns a new StandingsLoader on each get call, with its fields set by the given members
 * injector; create is a static shortcut to the constructor.
 */
package com.garlavo.app.template.standings;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Creates a StandingsLoader with its empty constructor and injects its entry mapper.
 */
public final class StandingsLoaderFactory implements Factory<StandingsLoader> {
  private final MembersInjector<StandingsLoader> membersInjector;

  public StandingsLoaderFactory(MembersInjector<StandingsLoader> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public StandingsLoader get() {
    StandingsLoader instance = new StandingsLoader();
    // The loader is returned only after injection ends, so callers never receive it with its
    // fields unset.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<StandingsLoader> create(MembersInjector<StandingsLoader> membersInjector) {
    return new StandingsLoaderFactory(membersInjector);
  }
}
