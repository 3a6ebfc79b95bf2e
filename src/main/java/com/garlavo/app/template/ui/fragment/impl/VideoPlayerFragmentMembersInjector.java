/*
 * Fills the three injectable fields of a VideoPlayerFragment: injectMembers rejects a null
 * instance, runs the TigoBaseFragment injector on it, then sets pptFetcher, apiManager and
 * analyticsTrackingFactory from their providers. The fragment calls pptFetcher and apiManager in
 * onViewCreated, so injection has to finish before its view is created. create is a static factory
 * with the constructor's parameters.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.loader.PptLoader;
import com.garlavo.app.core.tracking.TrackingParamsBuilder;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoPlayerFragmentMembersInjector
    implements MembersInjector<VideoPlayerFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<PptLoader> pptFetcherProvider;
  private final Provider<APIManager> apiManagerProvider;
  private final Provider<TrackingParamsBuilder> analyticsTrackingFactoryProvider;

  public VideoPlayerFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<PptLoader> pptFetcherProvider,
      Provider<APIManager> apiManagerProvider,
      Provider<TrackingParamsBuilder> analyticsTrackingFactoryProvider) {
    // The asserts reject null arguments only when Java assertions are enabled.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert pptFetcherProvider != null;
    this.pptFetcherProvider = pptFetcherProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert analyticsTrackingFactoryProvider != null;
    this.analyticsTrackingFactoryProvider = analyticsTrackingFactoryProvider;
  }

  @Override
  public void injectMembers(VideoPlayerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are set first; the fragment is fully injected only after both injectors
    // have run.
    superMembersInjector.injectMembers(instance);
    instance.pptFetcher = pptFetcherProvider.get();
    instance.apiManager = apiManagerProvider.get();
    // This fills the field playVideo uses to build its MediaEvent; the fields are package-private
    // in VideoPlayerFragment, which lets this class assign them.
    instance.analyticsTrackingFactory = analyticsTrackingFactoryProvider.get();
  }

  public static MembersInjector<VideoPlayerFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<PptLoader> pptFetcherProvider,
      Provider<APIManager> apiManagerProvider,
      Provider<TrackingParamsBuilder> analyticsTrackingFactoryProvider) {
    return new VideoPlayerFragmentMembersInjector(
        superMembersInjector,
        pptFetcherProvider,
        apiManagerProvider,
        analyticsTrackingFactoryProvider);
  }
}
