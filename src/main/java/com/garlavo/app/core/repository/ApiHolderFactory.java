/*
 * Dagger factory that makes each ApiHolder by calling the no-argument constructor and then passing
 * the new object to the MembersInjector, so every get returns a fresh, injected instance.
 */
package com.garlavo.app.core.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ApiHolderFactory implements Factory<ApiHolder> {
  private final MembersInjector<ApiHolder> membersInjector;

  public ApiHolderFactory(MembersInjector<ApiHolder> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ApiHolder get() {
    ApiHolder instance = new ApiHolder();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ApiHolder> create(MembersInjector<ApiHolder> membersInjector) {
    return new ApiHolderFactory(membersInjector);
  }
}
