/*
 * Tracks one flag for whether the app has launched in this session. The flag starts cleared,
 * markLaunched sets it and refresh clears it.
 */
package com.garlavo.engine.application.data;

import com.garlavo.engine.application.AppModule;

/**
 * The app session, registered as "lib.manager.application": active from a successful launch
 * ({@link #markLaunched()}) until {@link #refresh()} asks for a new one.
 */
public class SessionManager extends AppModule {

    public static final String MODULE_ID = "lib.manager.application";

    /**
     * volatile, so a change made on one thread is seen by checks on other threads.
     */
    private volatile boolean active;

    public static SessionManager getDefault() {
        return (SessionManager) AppModule.ModuleRegistry.get(MODULE_ID);
    }

    /**
     * Returns the same module as getDefault.
     */
    public static SessionManager getInstance() {
        return getDefault();
    }

    public boolean isActive() {
        return active;
    }

    public void markLaunched() {
        active = true;
    }

    /**
     * Ends the session, so the next launch check finds that a launch is needed.
     */
    public void refresh() {
        active = false;
    }
}
