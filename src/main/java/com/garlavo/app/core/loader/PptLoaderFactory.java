/*
 * Dagger-style factory for PptLoader. createInstance constructs the loader from the provided
 * Context and Request and then runs the members injector, which fills the service field. get
 * builds a new loader on every call, with no caching, so each caller gets its own task slot and
 * cancel().
 */
package com.garlavo.app.core.loader;

import android.content.Context;

import com.garlavo.net.call.Request;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PptLoaderFactory implements Factory<PptLoader> {
    private final MembersInjector<PptLoader> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<Request> requestProvider;

    public static Factory<PptLoader> create(MembersInjector<PptLoader> membersInjector,
                                            Provider<Context> contextProvider, Provider<Request> requestProvider) {
        return new PptLoaderFactory(membersInjector, contextProvider, requestProvider);
    }

    public PptLoaderFactory(MembersInjector<PptLoader> membersInjector,
                            Provider<Context> contextProvider, Provider<Request> requestProvider) {
        // These assertions check only when assertions are enabled at runtime; otherwise a null
        // provider is kept as it is.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert requestProvider != null;
        this.requestProvider = requestProvider;
    }

    public PptLoader createInstance() {
        PptLoader pptLoader = new PptLoader(contextProvider.get(), requestProvider.get());
        // Must run before the loader is returned, because service is set only through injection.
        membersInjector.injectMembers(pptLoader);

        return pptLoader;
    }

    @Override
    public PptLoader get() {
        return createInstance();
    }

}
