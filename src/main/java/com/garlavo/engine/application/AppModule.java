/*
 * Gives app-wide modules a shared setup. Modules are registered under string ids in a static
 * registry. initAll then hands each one its id, the application, a main-thread handler, a cached
 * background thread pool and one shared task context, and calls its onInitialize hook. postInitAll
 * and configurationChangedAll walk the same modules in registration order. Subclasses read the
 * injected pieces through the final getters, which return null until initAll has run.
 */
package com.garlavo.engine.application;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.garlavo.net.call.Request;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AppModule {

    public static final class ModuleRegistry {

        /**
         * Insertion-ordered, so every pass visits modules in the order they were registered;
         * re-registering an id replaces the module but keeps its original position.
         */
        private static final Map<String, AppModule> modules = new LinkedHashMap<>();

        public static AppModule get(String moduleId) {
            return modules.get(moduleId);
        }

        public static void register(String moduleId, AppModule module) {
            modules.put(moduleId, module);
        }

        public static void initAll(Application application) {

            Handler mainHandler = new Handler(Looper.getMainLooper());

            // Threads are created on demand and reused when idle; calling initAll twice would
            // build a second pool and handler and hand those to every module.
            ExecutorService executorService = Executors.newCachedThreadPool(new BackgroundThreadFactory());

            Request taskContext = new Request();

            // All modules share the same handler, executor and task context
            for (Map.Entry<String, AppModule> moduleEntry : modules.entrySet()) {
                String moduleId = moduleEntry.getKey();
                AppModule module = moduleEntry.getValue();
                // Fields are set before onInitialize so the hook can already use getId,
                // getHandler, getExecutor and the other getters.
                module.id = moduleId;
                module.application = application;
                module.handler = mainHandler;
                module.executor = executorService;
                module.taskContext = taskContext;

                module.onInitialize(application);
            }
        }

        public static void postInitAll(Application application) {
            for (AppModule module : modules.values()) {
                module.onPostInitialize(application);
            }
        }

        public static void configurationChangedAll(Application application, Configuration newConfig) {
            for (AppModule module : modules.values()) {
                module.onConfigurationChanged(application, newConfig);
            }
        }
    }

    private static class BackgroundThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so threads are named #1, #2 and so on in creation order.
         */
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Application Background Task #" + threadCount.getAndIncrement());
        }
    }

    /**
     * Package-private so that only the registry fills them; they stay null for a module registered
     * after initAll.
     */
    String id;
    Application application;
    Handler handler;
    Executor executor;
    Request taskContext;

    public final String getId() {
        return id;
    }

    public final Application getApplication() {
        return application;
    }

    /**
     * Requires initAll to have run first, since application is null until then.
     */
    public final Resources getResources() {
        return application.getResources();
    }

    public final Handler getHandler() {
        return handler;
    }

    public final Executor getExecutor() {
        return executor;
    }

    public final Request getTaskContext() {
        return taskContext;
    }

    protected void onInitialize(Application application) {}

    protected void onPostInitialize(Application application) {}

    protected void onConfigurationChanged(Application application, Configuration newConfig) {}
}
