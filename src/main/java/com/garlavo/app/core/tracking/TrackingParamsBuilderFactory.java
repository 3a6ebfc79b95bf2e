package com.garlavo.app.core.tracking;

/**
 * Every get() builds a fresh instance and runs the injector on it before returning, so no instance
 * is shared.
 */
public final class TrackingParamsBuilderFactory implements b.a_2 {
  private final b.b_2<TrackingParamsBuilder> injector;

  @Override public Object get() {
    return newInstance();
  }

  public TrackingParamsBuilderFactory(b.b_2<TrackingParamsBuilder> injector) {
    // Only checked when assertions are enabled. Otherwise a null injector fails later, in
    // newInstance.
    assert injector != null;
    this.injector = injector;
  }

  public TrackingParamsBuilder newInstance() {
    TrackingParamsBuilder instance = new TrackingParamsBuilder();
    injector.a(instance);
    return instance;
  }

  public static b.a_2<TrackingParamsBuilder> create(b.b_2<TrackingParamsBuilder> injector) {
    return new TrackingParamsBuilderFactory(injector);
  }
}
