/*
 * Sets the image URL builder field of an already constructed HeadLineViewHolder, taking the value
 * from a provider; create is the static entry point that builds the injector.
 */
package com.garlavo.app.template.ui.holder;

import com.garlavo.app.template.util.ImageUrlBuilder;

public final class HeadLineViewHolderInjector implements dagger.MembersInjector<HeadLineViewHolder> {
    private final javax.inject.Provider<ImageUrlBuilder> builderProvider;

    public HeadLineViewHolderInjector(javax.inject.Provider<ImageUrlBuilder> builderProvider) {

        // The assert only runs when assertions are enabled; otherwise a null provider fails later,
        // at injection.
        assert builderProvider != null;

        this.builderProvider = builderProvider;
    }

    @Override
    public void injectMembers(HeadLineViewHolder instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injection, so each holder gets whatever instance it
        // returns at that moment.
        instance.imageUrlBuilder = builderProvider.get();
    }

    /** Creates an injector that takes its values from the given provider. */
    public static dagger.MembersInjector<HeadLineViewHolder> create(javax.inject.Provider<ImageUrlBuilder> builderProvider) {
        return new HeadLineViewHolderInjector(builderProvider);
    }
}
