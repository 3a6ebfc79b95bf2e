package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.util.ImageUrlBuilder;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects NewsDetailFragment: first the TigoBaseFragment fields, then imageLoader from the
 * ImageUrlBuilder provider.
 */
public final class NewsDetailFragmentMembersInjector implements MembersInjector<NewsDetailFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<ImageUrlBuilder> imageLoaderProvider;

  public NewsDetailFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<ImageUrlBuilder> imageLoaderProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(NewsDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static MembersInjector<NewsDetailFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<ImageUrlBuilder> imageLoaderProvider) {
    return new NewsDetailFragmentMembersInjector(superMembersInjector, imageLoaderProvider);
  }
}
