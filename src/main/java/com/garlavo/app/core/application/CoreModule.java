/*
 * Hands out shared objects on request: the application as context, the session module's task
 * context, the default APIManager and a logger. Each provider looks up or builds its object when
 * it is called.
 */
package com.garlavo.app.core.application;

import android.app.Application;
import android.content.Context;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.data.SessionManager;
import com.garlavo.net.call.Request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The core bindings of the component: the application context, the shared task context and the
 * core managers. The application builds one after its modules have initialised and hands it to
 * {@link NMTBaseApplication#createComponent(CoreModule)}.
 */
public class CoreModule {

    private final Application application;
    private String applicationName;

    public CoreModule(Application application) {
        this.application = application;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public Context provideContext() {
        return application;
    }

    /**
     * The task context the module registry handed to every module, so loaders share it with the
     * managers.
     */
    public Request provideRequest() {
        // Read from the registry on each call, so it returns the task context of whatever module
        // is registered under SessionManager.MODULE_ID at that time.
        return AppModule.ModuleRegistry.get(SessionManager.MODULE_ID).getTaskContext();
    }

    public APIManager provideAPIManager() {
        return APIManager.getDefault();
    }

    /**
     * The app's logger, named after the application name.
     */
    public Logger provideLogger() {
        // The name is read on each call, so setApplicationName must come first; before it, loggers
        // are named "app".
        return LoggerFactory.getLogger(applicationName != null ? applicationName : "app");
    }
}
