/*
 * Boots the application by registering five modules, initializing them, setting up the network
 * client, running the modules' post-initialize hooks and then subscribing to settings loads.
 * Configuration changes are forwarded to every registered module. Subclasses can override
 * registerModules, initNetwork and onModuleEvent to change each step.
 */
package com.garlavo.engine.application;

import android.app.Application;
import android.content.res.Configuration;

import com.garlavo.toolkit.util.AppInfo;
import com.garlavo.toolkit.util.SettingParser;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.engine.apprate.AppRateManager;
import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.manager.ContentManager;
import com.garlavo.engine.application.data.LocaleStore;
import com.garlavo.engine.application.manager.LogManager;
import com.garlavo.engine.application.data.SessionManager;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initModules();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppModule.ModuleRegistry.configurationChangedAll(this, newConfig);
    }

    private void initModules() {

        registerModules();

        AppModule.ModuleRegistry.initAll(this);

        // Runs between the two module passes, so onInitialize hooks run before the network client
        // is set up and onPostInitialize hooks run after it.
        initNetwork();

        AppModule.ModuleRegistry.postInitAll(this);

        AppSettings.getDefault().addLoadListener(new AppSettings.SettingsLoadListener() {
            @Override
            public void onSettingsLoaded(AppSettings settings, ApplicationConfig config, boolean cached) {
                onModuleEvent(settings, config, cached);
            }
        });
    }

    protected void initNetwork() {
        // The trustAllCertificates setting is read once here, after the modules have initialized,
        // and parsed with false passed as the fallback.
        NetworkClient.init(this, AppInfo.getUserAgent(this), SettingParser.parseBoolean(AppSettings.SettingValues.getValue("trustAllCertificates"), false));
    }

    protected void onModuleEvent(AppSettings setting, ApplicationConfig config, boolean byCacheSuccess) {
        // The rate manager is built only for loads flagged as cached; each such load creates a
        // fresh manager instance.
        if (byCacheSuccess) {
            AppRateManager.initialize(this);
        }
    }

    protected void registerModules() {

        registerModule("lib.manager.application", new SessionManager());

        registerModule("lib.manager.configuration", new AppSettings());

        registerModule("lib.manager.content", new ContentManager());

        registerModule("lib.manager.date", new LocaleStore());

        registerModule("lib.manager.log", new LogManager());
    }

    protected final void registerModule(String moduleId, AppModule module) {
        AppModule.ModuleRegistry.register(moduleId, module);
    }
}
