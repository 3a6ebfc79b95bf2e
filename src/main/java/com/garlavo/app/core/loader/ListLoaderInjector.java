/*
 * Field injector for ListLoader. injectMembers first runs the injector for the BaseDataLoader
 * fields, then assigns repository from its provider, asking the provider once per call. A null
 * instance is rejected with NullPointerException before anything is injected.
 */
package com.garlavo.app.core.loader;

import com.garlavo.app.core.repository.ProgramRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ListLoaderInjector implements MembersInjector<ListLoader> {


    private final MembersInjector<BaseDataLoader> baseMembersInjector;

    private final Provider<ProgramRepository> repository;

    public ListLoaderInjector(MembersInjector<BaseDataLoader> baseMembersInjector, Provider<ProgramRepository> repository) {
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert repository != null;
        this.repository = repository;
    }

    public static MembersInjector<ListLoader> create(MembersInjector<BaseDataLoader> baseMembersInjector, Provider<ProgramRepository> repository) {
        return new ListLoaderInjector(baseMembersInjector, repository);
    }

    @Override
    public void injectMembers(ListLoader instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so the base fields are in place before the
        // subclass field is set.
        baseMembersInjector.injectMembers(instance);

        instance.repository = repository.get();
    }
}
