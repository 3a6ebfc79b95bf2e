/*
 * Fills a HighlightsFragment: injectMembers rejects a null instance, runs the TigoBaseFragment
 * injector on it first, then sets contentLoader from a ListLoader provider; create is a static
 * factory matching the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.core.loader.ListLoader;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HighlightsFragmentMembersInjector implements MembersInjector<HighlightsFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<ListLoader> highlightsDataSourceProvider;

  public HighlightsFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<ListLoader> highlightsDataSourceProvider) {
    // These null checks only run when Java assertions are enabled.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert highlightsDataSourceProvider != null;
    this.highlightsDataSourceProvider = highlightsDataSourceProvider;
  }

  @Override
  public void injectMembers(HighlightsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first; the provider is asked again on every call, and its name differs from
    // the contentLoader field it fills.
    superMembersInjector.injectMembers(instance);
    instance.contentLoader = highlightsDataSourceProvider.get();
  }

  public static MembersInjector<HighlightsFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<ListLoader> highlightsDataSourceProvider) {
    return new HighlightsFragmentMembersInjector(superMembersInjector, highlightsDataSourceProvider);
  }
}
