/*
 * Sets a MainActivity's accessManager field to the AccessChecker its provider returns, asking the
 * provider once per injection; create is a static shortcut to the constructor.
 */
package com.garlavo.app.template.ui.activity.impl;

import com.garlavo.app.core.loader.AccessChecker;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects MainActivity: accessManager from the AccessChecker provider.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AccessChecker> accessManagerProvider;

  public MainActivityMembersInjector(Provider<AccessChecker> accessManagerProvider) {
    assert accessManagerProvider != null;
    this.accessManagerProvider = accessManagerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      // A null activity fails at once with a clear message, before the provider is asked.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct field write needs accessManager to be visible from this package, so the field
    // cannot be made private.
    instance.accessManager = accessManagerProvider.get();
  }

  public static MembersInjector<MainActivity> create(Provider<AccessChecker> accessManagerProvider) {
    return new MainActivityMembersInjector(accessManagerProvider);
  }
}
