/*
 * Sets an EntriesPresenter's injected fields after construction. The base class's fields are
 * injected first, then the headline repository from its provider.
 */
package com.garlavo.app.template.presenter;

import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.HeadLineProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EntriesPresenterMembersInjector implements MembersInjector<EntriesPresenter> {
  private final MembersInjector<BaseDataLoader> baseMembersInjector;
  private final Provider<HeadLineProvider> entriesRepositoryProvider;

  public EntriesPresenterMembersInjector(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<HeadLineProvider> entriesRepositoryProvider) {
    // These asserts only run when assertions are enabled; otherwise null arguments are accepted
    // here.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert entriesRepositoryProvider != null;
    this.entriesRepositoryProvider = entriesRepositoryProvider;
  }

  @Override
  public void injectMembers(EntriesPresenter instance) {
    // A null instance throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The provider is queried on every injection rather than once.
    instance.entriesRepository = entriesRepositoryProvider.get();
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static MembersInjector<EntriesPresenter> create(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<HeadLineProvider> entriesRepositoryProvider) {
    return new EntriesPresenterMembersInjector(baseMembersInjector, entriesRepositoryProvider);
  }
}
