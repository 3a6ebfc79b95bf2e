/*
 * Dagger members injector that fills the logger field of a TrackingParamsBuilder from a Logger
 * provider; create wraps a provider in a new injector.
 */
package com.garlavo.app.core.tracking;

import javax.inject.Provider;

import org.slf4j.Logger;

public final class TrackingParamsBuilderMembersInjector implements dagger.MembersInjector<TrackingParamsBuilder> {
  private final Provider<Logger> loggerProvider;

  public TrackingParamsBuilderMembersInjector(Provider<Logger> loggerProvider) {  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public void injectMembers(TrackingParamsBuilder instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so each builder receives whatever Logger the
    // provider returns at that moment.
    instance.logger = loggerProvider.get();
  }

  public static dagger.MembersInjector<TrackingParamsBuilder> create(Provider<Logger> loggerProvider) {  
    return new TrackingParamsBuilderMembersInjector(loggerProvider);
  }
}
