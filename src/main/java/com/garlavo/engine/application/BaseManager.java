/*
 * Static access to managers: Managers.getManager returns whatever AppModule.ModuleRegistry holds
 * for the given id.
 */
package com.garlavo.engine.application;

/**
 * Managers are {@link AppModule}s; {@link Managers} reads the module registry.
 */
public final class BaseManager {

    private BaseManager() {}

    public static final class Managers {

        private Managers() {}

        public static AppModule getManager(String id) {
            return AppModule.ModuleRegistry.get(id);
        }
    }
}
