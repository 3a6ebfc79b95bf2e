/*
 * Sets a StandingsLoader's entryMapper field from a StandingEntryMapper provider, once per
 * injectMembers call; create is a static shortcut to the constructor.
 */
package com.garlavo.app.template.standings;

import com.garlavo.app.template.standings.mapper.StandingEntryMapper;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the package-private entryMapper field of StandingsLoader from the provider on each
 * injection.
 */
public final class StandingsLoaderMembersInjector implements MembersInjector<StandingsLoader> {
  private final Provider<StandingEntryMapper> entryMapperProvider;

  public StandingsLoaderMembersInjector(Provider<StandingEntryMapper> entryMapperProvider) {
    assert entryMapperProvider != null;
    this.entryMapperProvider = entryMapperProvider;
  }

  @Override
  public void injectMembers(StandingsLoader instance) {
    // A null target fails at once with a clear message, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether loaders share a mapper depends on it;
    // with a StandingEntryMapperFactory as provider, each loader gets its own mapper.
    instance.entryMapper = entryMapperProvider.get();
  }

  public static MembersInjector<StandingsLoader> create(
      Provider<StandingEntryMapper> entryMapperProvider) {
    return new StandingsLoaderMembersInjector(entryMapperProvider);
  }
}
