/*
 * Dagger factory for ProgramRepository: each get creates a new repository with its own currentPage
 * and injects its four helpers before returning it.
 */
package com.garlavo.app.core.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ProgramRepositoryFactory implements Factory<ProgramRepository> {
  private final MembersInjector<ProgramRepository> membersInjector;

  public ProgramRepositoryFactory(MembersInjector<ProgramRepository> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ProgramRepository get() {
    // The implicit constructor leaves currentPage at 0 and every injected field null until the
    // next line runs.
    ProgramRepository instance = new ProgramRepository();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ProgramRepository> create(
      MembersInjector<ProgramRepository> membersInjector) {
    return new ProgramRepositoryFactory(membersInjector);
  }
}
