/*
 * Field injector for PptLoader. injectMembers runs the BaseDataLoader injector first and then
 * assigns service from its provider, asking the provider once per call. A null instance is
 * rejected with NullPointerException before any injection happens.
 */
package com.garlavo.app.core.loader;

import com.garlavo.app.core.repository.ApiHolder;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PptLoaderInjector implements MembersInjector<PptLoader> {


    private final MembersInjector<BaseDataLoader> baseMembersInjector;

    private final Provider<ApiHolder> service;

    public PptLoaderInjector(MembersInjector<BaseDataLoader> baseMembersInjector, Provider<ApiHolder> service) {
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert service != null;
        this.service = service;
    }

    public static MembersInjector<PptLoader> create(MembersInjector<BaseDataLoader> baseMembersInjector, Provider<ApiHolder> service) {
        return new PptLoaderInjector(baseMembersInjector, service);
    }

    @Override
    public void injectMembers(PptLoader instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base members are injected first, so the superclass fields are set before the subclass
        // field.
        baseMembersInjector.injectMembers(instance);

        instance.service = service.get();
    }
}
