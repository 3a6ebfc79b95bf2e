/*
 * Dagger factory for HomeRepository: every get constructs a new repository and injects its
 * apiManager, imageUrlResolver and homeConverter before returning it.
 */
package com.garlavo.app.core.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HomeRepositoryFactory implements Factory<HomeRepository> {
  private final MembersInjector<HomeRepository> membersInjector;

  public HomeRepositoryFactory(MembersInjector<HomeRepository> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public HomeRepository get() {
    HomeRepository instance = new HomeRepository();
    // Injection must follow construction, since the no-argument constructor sets none of the
    // fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HomeRepository> create(
      MembersInjector<HomeRepository> membersInjector) {
    return new HomeRepositoryFactory(membersInjector);
  }
}
