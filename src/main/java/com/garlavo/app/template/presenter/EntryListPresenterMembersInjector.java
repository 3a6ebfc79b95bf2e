/*
 * Fills the dependency fields of an EntryListPresenter for Dagger: injectMembers first hands the
 * instance to the BaseDataLoader injector for the superclass's members, then assigns
 * entryRepository from its provider. create is a static factory with the same effect as the
 * constructor.
 */
package com.garlavo.app.template.presenter;

import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.template.standings.StandingsLoader;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EntryListPresenterMembersInjector implements MembersInjector<EntryListPresenter> {
  private final MembersInjector<BaseDataLoader> baseMembersInjector;
  private final Provider<StandingsLoader> entryRepositoryProvider;

  public EntryListPresenterMembersInjector(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<StandingsLoader> entryRepositoryProvider) {
    // Java assert checks run only when assertions are enabled, so otherwise a null argument is
    // stored as is.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert entryRepositoryProvider != null;
    this.entryRepositoryProvider = entryRepositoryProvider;
  }

  @Override
  public void injectMembers(EntryListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The provider is asked once per injected instance; whether each call yields a new
    // StandingsLoader depends on its binding.
    instance.entryRepository = entryRepositoryProvider.get();
  }

  public static MembersInjector<EntryListPresenter> create(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<StandingsLoader> entryRepositoryProvider) {
    return new EntryListPresenterMembersInjector(baseMembersInjector, entryRepositoryProvider);
  }
}
