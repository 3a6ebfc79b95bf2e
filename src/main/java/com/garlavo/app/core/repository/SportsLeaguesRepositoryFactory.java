/*
 * Dagger factory for SportsLeaguesRepository: every get builds a new repository with the empty
 * constructor and injects its apiManager before returning it.
 */
package com.garlavo.app.core.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SportsLeaguesRepositoryFactory implements Factory<SportsLeaguesRepository> {
  private final MembersInjector<SportsLeaguesRepository> membersInjector;

  public SportsLeaguesRepositoryFactory(MembersInjector<SportsLeaguesRepository> membersInjector) {
    // This null check only runs with Java assertions enabled; otherwise a null injector surfaces
    // as a NullPointerException in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SportsLeaguesRepository get() {
    SportsLeaguesRepository instance = new SportsLeaguesRepository();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SportsLeaguesRepository> create(
      MembersInjector<SportsLeaguesRepository> membersInjector) {
    return new SportsLeaguesRepositoryFactory(membersInjector);
  }
}
