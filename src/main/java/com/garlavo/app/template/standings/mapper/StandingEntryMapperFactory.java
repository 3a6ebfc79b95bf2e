/*
 * Returns a new StandingEntryMapper on every get call, so any sharing of mappers has to come from
 * the caller; create returns a new factory.
 */
package com.garlavo.app.template.standings.mapper;

import dagger.internal.Factory;

/**
 * Creates a StandingEntryMapper.
 */
public final class StandingEntryMapperFactory implements Factory<StandingEntryMapper> {

  @Override
  public StandingEntryMapper get() {
    return new StandingEntryMapper();
  }

  public static Factory<StandingEntryMapper> create() {
    return new StandingEntryMapperFactory();
  }
}
