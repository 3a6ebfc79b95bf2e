/*
 * Fills a NewsDetailFragment's injected fields in two steps: the TigoBaseFragment injector sets
 * the inherited fields, then the value returned by the ImageUrlBuilder provider is stored in
 * imageUrlBuilder. create is a static factory that does the same as the constructor.
 */
package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.util.ImageUrlBuilder;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects NewsDetailFragment: first the TigoBaseFragment fields, then imageUrlBuilder from the
 * ImageUrlBuilder provider.
 */
public final class NewsDetailFragmentMembersInjector implements MembersInjector<NewsDetailFragment> {
  private final MembersInjector<TigoBaseFragment> superMembersInjector;
  private final Provider<ImageUrlBuilder> imageUrlBuilderProvider;

  public NewsDetailFragmentMembersInjector(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<ImageUrlBuilder> imageUrlBuilderProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null argument
    // fails later, inside injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert imageUrlBuilderProvider != null;
    this.imageUrlBuilderProvider = imageUrlBuilderProvider;
  }

  @Override
  public void injectMembers(NewsDetailFragment instance) {
    // A null target fails with NullPointerException before either step runs, so no fields are set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.imageUrlBuilder = imageUrlBuilderProvider.get();
  }

  public static MembersInjector<NewsDetailFragment> create(
      MembersInjector<TigoBaseFragment> superMembersInjector,
      Provider<ImageUrlBuilder> imageUrlBuilderProvider) {
    return new NewsDetailFragmentMembersInjector(superMembersInjector, imageUrlBuilderProvider);
  }
}
