/*
 * Sets a ProgramPresenter's injected fields after construction. Base-class fields are injected
 * first, then the program repository from its provider.
 */
package com.garlavo.app.template.presenter;

import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.ProgramRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProgramPresenterMembersInjector implements MembersInjector<ProgramPresenter> {
  private final MembersInjector<BaseDataLoader> baseMembersInjector;
  private final Provider<ProgramRepository> programRepositoryProvider;

  public ProgramPresenterMembersInjector(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<ProgramRepository> programRepositoryProvider) {
    // These asserts only run when assertions are enabled; otherwise null arguments are accepted
    // here.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert programRepositoryProvider != null;
    this.programRepositoryProvider = programRepositoryProvider;
  }

  @Override
  public void injectMembers(ProgramPresenter instance) {
    // A null instance throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // The provider is queried on every injection.
    instance.programRepository = programRepositoryProvider.get();
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static MembersInjector<ProgramPresenter> create(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<ProgramRepository> programRepositoryProvider) {
    return new ProgramPresenterMembersInjector(baseMembersInjector, programRepositoryProvider);
  }
}
