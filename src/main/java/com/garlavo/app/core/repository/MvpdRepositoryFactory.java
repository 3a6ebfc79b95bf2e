/*
 * A Dagger factory. Each call to get builds a new MvpdRepository and runs the members injector on
 * it, so every call returns a fresh instance with its field already injected.
 */
package com.garlavo.app.core.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Creates an MvpdRepository with its empty constructor and injects apiManager before returning it.
 */
public final class MvpdRepositoryFactory implements Factory<MvpdRepository> {
  private final MembersInjector<MvpdRepository> membersInjector;

  public MvpdRepositoryFactory(MembersInjector<MvpdRepository> membersInjector) {
    // The assert runs only when assertions are enabled. Otherwise a null injector fails later, in
    // get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MvpdRepository get() {
    MvpdRepository instance = new MvpdRepository();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MvpdRepository> create(MembersInjector<MvpdRepository> membersInjector) {
    return new MvpdRepositoryFactory(membersInjector);
  }
}
