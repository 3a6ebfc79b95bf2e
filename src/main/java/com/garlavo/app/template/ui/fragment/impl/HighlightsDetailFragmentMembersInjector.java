/*
 * Fills the injectable fields of a HighlightsDetailFragment. injectMembers first runs the
 * TigoBaseFragment injector on the same instance, then assigns six fields, each from its own
 * Provider. The providers are kept from construction, so every injection asks each of them again
 * for a value instead of reusing one from an earlier call. create is a static factory that takes
 * the same parameters as the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.loader.AccessChecker;
import com.garlavo.app.core.loader.PptLoader;
import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.app.core.tracking.TrackingParamsBuilder;
import com.garlavo.app.template.presenter.ProgramPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HighlightsDetailFragmentMembersInjector implements MembersInjector<HighlightsDetailFragment> {
  /**
   * Sets the fields declared by TigoBaseFragment; this class sets only the ones declared on
   * HighlightsDetailFragment itself.
   */
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<PptLoader> pptFetcherProvider;
  private final Provider<AccessChecker> accessControllerProvider;
  private final Provider<SettingsProvider> contentHelperProvider;
  private final Provider<ProgramPresenter> programFetcherProvider;
  private final Provider<APIManager> apiManagerProvider;
  private final Provider<TrackingParamsBuilder> analyticsBuilderProvider;

  /**
   * The asserts reject null arguments only when Java assertions are enabled; otherwise a null is
   * stored and fails later with a NullPointerException inside injectMembers.
   */
  public HighlightsDetailFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<PptLoader> pptFetcherProvider,
      Provider<AccessChecker> accessControllerProvider,
      Provider<SettingsProvider> contentHelperProvider,
      Provider<ProgramPresenter> programFetcherProvider,
      Provider<APIManager> apiManagerProvider,
      Provider<TrackingParamsBuilder> analyticsBuilderProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert pptFetcherProvider != null;
    this.pptFetcherProvider = pptFetcherProvider;
    assert accessControllerProvider != null;
    this.accessControllerProvider = accessControllerProvider;
    assert contentHelperProvider != null;
    this.contentHelperProvider = contentHelperProvider;
    assert programFetcherProvider != null;
    this.programFetcherProvider = programFetcherProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert analyticsBuilderProvider != null;
    this.analyticsBuilderProvider = analyticsBuilderProvider;
  }

  @Override
  public void injectMembers(HighlightsDetailFragment instance) {
    // A null instance fails here with a clear message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are set before the subclass fields; without this call the TigoBaseFragment
    // fields stay unset. Provider names differ from the fields they fill, e.g.
    // contentHelperProvider fills settingsProvider and analyticsBuilderProvider fills
    // trackingParamsBuilder, so keep each pair together when editing.
    superMembersInjector.injectMembers(instance);
    // The fields are assigned directly, so they must stay non-private and visible within this
    // package.
    instance.pptLoader = pptFetcherProvider.get();
    instance.accessController = accessControllerProvider.get();
    instance.settingsProvider = contentHelperProvider.get();
    instance.programFetcher = programFetcherProvider.get();
    instance.apiManager = apiManagerProvider.get();
    instance.trackingParamsBuilder = analyticsBuilderProvider.get();
  }

  public static MembersInjector<HighlightsDetailFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<PptLoader> pptFetcherProvider,
      Provider<AccessChecker> accessControllerProvider,
      Provider<SettingsProvider> contentHelperProvider,
      Provider<ProgramPresenter> programFetcherProvider,
      Provider<APIManager> apiManagerProvider,
      Provider<TrackingParamsBuilder> analyticsBuilderProvider) {
    return new HighlightsDetailFragmentMembersInjector(
        superMembersInjector,
        pptFetcherProvider,
        accessControllerProvider,
        contentHelperProvider,
        programFetcherProvider,
        apiManagerProvider,
        analyticsBuilderProvider);
  }
}
