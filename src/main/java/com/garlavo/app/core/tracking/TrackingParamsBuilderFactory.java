/*
 * Dagger factory for TrackingParamsBuilder. Both get and newInstance construct a fresh builder and
 * run the members injector on it, so each returned builder already has its logger set.
 */
package com.garlavo.app.core.tracking;

public final class TrackingParamsBuilderFactory implements dagger.internal.Factory<TrackingParamsBuilder> {
  private final dagger.MembersInjector<TrackingParamsBuilder> injector;

  @Override public TrackingParamsBuilder get() {
    // Each call yields a new instance; nothing is cached between calls.
    return newInstance();
  }

  public TrackingParamsBuilderFactory(dagger.MembersInjector<TrackingParamsBuilder> injector) {
    assert injector != null;
    this.injector = injector;
  }

  public TrackingParamsBuilder newInstance() {
    TrackingParamsBuilder instance = new TrackingParamsBuilder();
    injector.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<TrackingParamsBuilder> create(dagger.MembersInjector<TrackingParamsBuilder> injector) {
    return new TrackingParamsBuilderFactory(injector);
  }
}
