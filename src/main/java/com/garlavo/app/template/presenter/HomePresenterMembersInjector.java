/*
 * Sets a HomePresenter's injected fields after construction. Base-class fields go first, then the
 * home repository, the headline repository and the SchedulePresenter, each taken from its own
 * provider. loadHome and destroy both rely on the SchedulePresenter set here, so a presenter used
 * before injection would fail.
 */
package com.garlavo.app.template.presenter;

import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.HeadLineProvider;
import com.garlavo.app.core.repository.HomeRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomePresenterMembersInjector implements MembersInjector<HomePresenter> {
  private final MembersInjector<BaseDataLoader> baseMembersInjector;
  private final Provider<HomeRepository> contentRepositoryProvider;
  private final Provider<HeadLineProvider> entryRepositoryProvider;
  private final Provider<SchedulePresenter> schedulePresenterProvider;

  public HomePresenterMembersInjector(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<HomeRepository> contentRepositoryProvider,
      Provider<HeadLineProvider> entryRepositoryProvider,
      Provider<SchedulePresenter> schedulePresenterProvider) {
    // These asserts only run when assertions are enabled; otherwise null arguments are accepted
    // here.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert contentRepositoryProvider != null;
    this.contentRepositoryProvider = contentRepositoryProvider;
    assert entryRepositoryProvider != null;
    this.entryRepositoryProvider = entryRepositoryProvider;
    assert schedulePresenterProvider != null;
    this.schedulePresenterProvider = schedulePresenterProvider;
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // A null instance throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection runs before the subclass fields are assigned.
    baseMembersInjector.injectMembers(instance);
    instance.contentRepository = contentRepositoryProvider.get();
    instance.entryRepository = entryRepositoryProvider.get();
    // Each injection asks the provider afresh.
    instance.schedulePresenter = schedulePresenterProvider.get();
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static MembersInjector<HomePresenter> create(
      MembersInjector<BaseDataLoader> baseMembersInjector,
      Provider<HomeRepository> contentRepositoryProvider,
      Provider<HeadLineProvider> entryRepositoryProvider,
      Provider<SchedulePresenter> schedulePresenterProvider) {
    return new HomePresenterMembersInjector(
        baseMembersInjector,
        contentRepositoryProvider,
        entryRepositoryProvider,
        schedulePresenterProvider);
  }
}
