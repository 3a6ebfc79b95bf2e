/*
 * Extends the engine's application start-up: the engine's module registration is followed by seven
 * core managers. onCreate builds the subclass's component after the base start-up has run and
 * keeps it for getComponent. Subclasses add managers by overriding registerManagers and build the
 * component in createComponent.
 */
package com.garlavo.app.core.application;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.application.manager.impl.AdvertisementManager;
import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.application.manager.impl.ApplicationManager;
import com.garlavo.app.core.application.manager.impl.LocaleManager;
import com.garlavo.app.core.application.manager.impl.PlayerConfigManager;
import com.garlavo.app.core.application.manager.impl.ServiceConfigManager;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.BaseApplication;

/**
 * The application base of the app: it registers the core managers after the engine modules, and
 * builds the component once every module has initialised.
 */
public abstract class NMTBaseApplication extends BaseApplication {

    private Object component;

    @Override
    public void onCreate() {
        super.onCreate();

        // Built only after super.onCreate(), so getComponent returns null before then.
        component = createComponent(new CoreModule(this));
    }

    /**
     * The managers are registered after the engine modules, in the one registration order.
     */
    @Override
    protected final void registerModules() {
        // This method is final, so the engine modules always register before any manager;
        // subclasses hook in at registerManagers instead.
        super.registerModules();

        registerManagers();
    }

    /**
     * Registers the core managers. Subclasses adding managers call super first.
     */
    protected void registerManagers() {
        // Each id is the key the manager is registered under, and the calls run in this order.
        registerManager("app.manager.application", new ApplicationManager());
        registerManager("app.manager.service_config", new ServiceConfigManager());
        registerManager("app.manager.nlservice", new APIManager());
        registerManager("app.manager.segmentanalytics", new AnalyticsManager());
        registerManager("app.manager.locale", new LocaleManager());
        registerManager("app.manager.player_config", new PlayerConfigManager());
        registerManager("lib.manager.advertisement", new AdvertisementManager());
    }

    protected final void registerManager(String managerId, AppModule manager) {
        // Managers are registered through the same registerModule call as the engine modules.
        registerModule(managerId, manager);
    }

    /**
     * Builds the dependency component from the core module.
     */
    protected abstract Object createComponent(CoreModule coreModule);

    public Object getComponent() {
        return component;
    }
}
