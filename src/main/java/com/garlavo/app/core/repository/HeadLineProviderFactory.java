/*
 * Dagger factory for HeadLineProvider: each get builds a new instance with the no-argument
 * constructor and injects its apiManager and headLineConverter fields before returning it.
 */
package com.garlavo.app.core.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HeadLineProviderFactory implements Factory<HeadLineProvider> {
  private final MembersInjector<HeadLineProvider> membersInjector;

  public HeadLineProviderFactory(MembersInjector<HeadLineProvider> membersInjector) {
    // The assert only runs when Java assertions are enabled; otherwise a null injector fails
    // later, in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public HeadLineProvider get() {
    HeadLineProvider instance = new HeadLineProvider();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HeadLineProvider> create(
      MembersInjector<HeadLineProvider> membersInjector) {
    return new HeadLineProviderFactory(membersInjector);
  }
}
