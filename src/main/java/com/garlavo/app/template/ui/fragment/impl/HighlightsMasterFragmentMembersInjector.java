/*
 * Fills a HighlightsMasterFragment: injectMembers rejects a null instance, runs the
 * TigoBaseMasterFragment injector on it first, then sets contentLoader from a ListLoader provider;
 * create is a static factory with the constructor's parameters.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.core.loader.ListLoader;
import com.garlavo.app.template.ui.fragment.TigoBaseMasterFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HighlightsMasterFragmentMembersInjector
    implements MembersInjector<HighlightsMasterFragment> {
  /**
   * Typed on TigoBaseMasterFragment rather than TigoBaseFragment; the constructor and create must
   * take this same type.
   */
  private final MembersInjector<TigoBaseMasterFragment> superMembersInjector;
  private final Provider<ListLoader> highlightsDataSourceProvider;

  public HighlightsMasterFragmentMembersInjector(
      MembersInjector<TigoBaseMasterFragment> superMembersInjector,
      Provider<ListLoader> highlightsDataSourceProvider) {
    // These null checks only run when Java assertions are enabled.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert highlightsDataSourceProvider != null;
    this.highlightsDataSourceProvider = highlightsDataSourceProvider;
  }

  @Override
  public void injectMembers(HighlightsMasterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set first, then contentLoader from a fresh get() on each call.
    superMembersInjector.injectMembers(instance);
    instance.contentLoader = highlightsDataSourceProvider.get();
  }

  public static MembersInjector<HighlightsMasterFragment> create(
      MembersInjector<TigoBaseMasterFragment> superMembersInjector,
      Provider<ListLoader> highlightsDataSourceProvider) {
    return new HighlightsMasterFragmentMembersInjector(
        superMembersInjector, highlightsDataSourceProvider);
  }
}
