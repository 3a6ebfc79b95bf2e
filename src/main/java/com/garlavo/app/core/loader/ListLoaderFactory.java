/*
 * Dagger-style factory for ListLoader. createInstance constructs the loader from the provided
 * Context and Request and then runs the members injector, which is where the repository field gets
 * its value. get builds a new loader on every call, with no caching, so two callers never share
 * task slots.
 */
package com.garlavo.app.core.loader;

import android.content.Context;

import com.garlavo.net.call.Request;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ListLoaderFactory implements Factory<ListLoader> {
    private final MembersInjector<ListLoader> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<Request> requestProvider;

    public static Factory<ListLoader> create(MembersInjector<ListLoader> membersInjector,
                                             Provider<Context> contextProvider, Provider<Request> requestProvider) {
        return new ListLoaderFactory(membersInjector, contextProvider, requestProvider);
    }

    public ListLoaderFactory(MembersInjector<ListLoader> membersInjector,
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

    public ListLoader createInstance() {
        ListLoader listLoader = new ListLoader(contextProvider.get(), requestProvider.get());
        // This must run before the loader is handed out. Without it, repository is unset when a
        // task runs.
        membersInjector.injectMembers(listLoader);

        return listLoader;
    }

    @Override
    public ListLoader get() {
        return createInstance();
    }
}
