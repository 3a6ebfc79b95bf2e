/*
 * Fills a ScheduleFragment's injected fields in two steps: the TigoBaseFragment injector sets the
 * inherited fields, then the value returned by the SchedulePresenter provider is stored in
 * scheduleLoader. create is a static factory that does the same as the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.presenter.SchedulePresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects ScheduleFragment: first the TigoBaseFragment fields, then scheduleLoader from the
 * SchedulePresenter provider.
 */
public final class ScheduleFragmentMembersInjector implements MembersInjector<ScheduleFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<SchedulePresenter> scheduleLoaderProvider;

  public ScheduleFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<SchedulePresenter> scheduleLoaderProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null argument
    // fails later, inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert scheduleLoaderProvider != null;
    this.scheduleLoaderProvider = scheduleLoaderProvider;
  }

  @Override
  public void injectMembers(ScheduleFragment instance) {
    // A null target fails with NullPointerException before either step runs, so no fields are set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.scheduleLoader = scheduleLoaderProvider.get();
  }

  public static MembersInjector<ScheduleFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<SchedulePresenter> scheduleLoaderProvider) {
    return new ScheduleFragmentMembersInjector(superMembersInjector, scheduleLoaderProvider);
  }
}
