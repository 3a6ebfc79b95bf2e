/*
 * Dagger-style factory for AccessChecker. createInstance takes a Context and a Request from the
 * providers, calls the constructor, then runs the members injector on the new object before
 * returning it. get delegates to createInstance, so every call builds a fresh checker and nothing
 * is cached.
 */
package com.garlavo.app.core.loader;

import android.content.Context;

import com.garlavo.net.call.Request;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccessCheckerFactory implements Factory<AccessChecker> {
  private final MembersInjector<AccessChecker> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Request> requestProvider;

  public static Factory<AccessChecker> create(MembersInjector<AccessChecker> membersInjector,
      Provider<Context> contextProvider, Provider<Request> requestProvider) {
    return new AccessCheckerFactory(membersInjector, contextProvider, requestProvider);
  }

  public AccessCheckerFactory(MembersInjector<AccessChecker> membersInjector,
      Provider<Context> contextProvider, Provider<Request> requestProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored as it is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
  }

  public AccessChecker createInstance() {
    AccessChecker accessChecker = new AccessChecker(contextProvider.get(), requestProvider.get());
    // Injection runs after construction, so injected fields cannot be used inside the constructor.
    membersInjector.injectMembers(accessChecker);
    return accessChecker;
  }

  @Override
  public AccessChecker get() {
    return createInstance();
  }

}
