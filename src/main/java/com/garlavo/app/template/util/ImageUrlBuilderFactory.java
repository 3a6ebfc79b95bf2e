/*
 * Factory for ImageUrlBuilder: each get builds a new instance with the no-argument constructor and
 * runs the members injector on it before returning it.
 */
package com.garlavo.app.template.util;

public final class ImageUrlBuilderFactory implements dagger.internal.Factory<com.garlavo.app.template.util.ImageUrlBuilder> {
    private final dagger.MembersInjector<com.garlavo.app.template.util.ImageUrlBuilder>
            membersInjector;

    public ImageUrlBuilderFactory(dagger.MembersInjector<com.garlavo.app.template.util.ImageUrlBuilder> membersInjector) {

        // The assert runs only with assertions enabled; otherwise a null injector fails on the
        // first get.
        assert membersInjector != null;

        this.membersInjector = membersInjector;
    }

    @Override
    public com.garlavo.app.template.util.ImageUrlBuilder get() {
        // No instance is cached, so every call returns a new builder.
        return createInstance();
    }

    public com.garlavo.app.template.util.ImageUrlBuilder createInstance() {
        com.garlavo.app.template.util.ImageUrlBuilder instance = new com.garlavo.app.template.util.ImageUrlBuilder();
        membersInjector.injectMembers(instance);
        return instance;
    }

    /** Creates a factory that injects the members of every instance it builds. */
    public static dagger.internal.Factory<com.garlavo.app.template.util.ImageUrlBuilder> create(dagger.MembersInjector<com.garlavo.app.template.util.ImageUrlBuilder> membersInjector) {
        return new com.garlavo.app.template.util.ImageUrlBuilderFactory(membersInjector);
    }
}
