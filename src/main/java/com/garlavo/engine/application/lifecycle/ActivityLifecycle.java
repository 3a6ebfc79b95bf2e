/*
 * Lets code subscribe to activity lifecycle events on any platform version. A static block picks
 * one strategy when the class loads. On API 14 and above, each callback is wrapped and registered
 * with the framework's Application lifecycle callbacks. On older versions, callbacks are collected
 * in a LifecycleDispatcher whose methods fan each event out to them. Nothing calls that dispatcher
 * by itself, so the host must forward its activity events to getDispatcher(); on the newer path
 * getDispatcher() returns null.
 */
package com.garlavo.engine.application.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

public final class ActivityLifecycle {

    public interface ActivityCallback {
        void onCreated(Activity activity, Bundle savedInstanceState);
        void onStarted(Activity activity);
        void onResumed(Activity activity);
        void onPaused(Activity activity);
        void onStopped(Activity activity);
        void onSaveInstanceState(Activity activity, Bundle outState);
        void onDestroyed(Activity activity);
    }

    public static final class LifecycleDispatcher implements ActivityCallback {

        /**
         * Guarded by its own monitor; callbacks are called in the order they were added.
         */
        private final ArrayList<ActivityCallback> callbacks = new ArrayList<>();

        /**
         * Package-private, so only code in this package can create one.
         */
        LifecycleDispatcher() {}

        void addCallback(ActivityCallback callback) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }

        // Copy of the registered callbacks, or null when there are none
        private Object[] snapshot() {
            // Copying under the lock lets dispatch run outside it, so a callback that adds another
            // callback mid-event cannot break iteration with a ConcurrentModificationException;
            // the added one is only seen from the next event.
            synchronized (callbacks) {
                return callbacks.size() > 0 ? callbacks.toArray() : null;
            }
        }

        @Override
        public void onCreated(Activity activity, Bundle savedInstanceState) {

            // A null snapshot means there are no callbacks, so the event is dropped; every method
            // below follows the same pattern.
            Object[] snapshot = snapshot();
            if (snapshot != null) {
                for (Object callback : snapshot) {
                    ((ActivityCallback)callback).onCreated(activity, savedInstanceState);
                }
            }
        }

        @Override
        public void onStarted(Activity activity) {

            Object[] snapshot = snapshot();
            if (snapshot != null) {
                for (Object callback : snapshot) {
                    ((ActivityCallback)callback).onStarted(activity);
                }
            }
        }

        @Override
        public void onResumed(Activity activity) {

            Object[] snapshot = snapshot();
            if (snapshot != null) {
                for (Object callback : snapshot) {
                    ((ActivityCallback)callback).onResumed(activity);
                }
            }
        }

        @Override
        public void onPaused(Activity activity) {

            Object[] snapshot = snapshot();
            if (snapshot != null) {
                for (Object callback : snapshot) {
                    ((ActivityCallback)callback).onPaused(activity);
                }
            }
        }

        @Override
        public void onStopped(Activity activity) {

            Object[] snapshot = snapshot();
            if (snapshot != null) {
                for (Object callback : snapshot) {
                    ((ActivityCallback)callback).onStopped(activity);
                }
            }
        }

        @Override
        public void onSaveInstanceState(Activity activity, Bundle outState) {

            Object[] snapshot = snapshot();
            if (snapshot != null) {
                for (Object callback : snapshot) {
                    ((ActivityCallback)callback).onSaveInstanceState(activity, outState);
                }
            }
        }

        @Override
        public void onDestroyed(Activity activity) {

            Object[] snapshot = snapshot();
            if (snapshot != null) {
                for (Object callback : snapshot) {
                    ((ActivityCallback)callback).onDestroyed(activity);
                }
            }
        }
    }

    interface LifecycleSupport {
        LifecycleDispatcher getDispatcher();
        void register(Application application, ActivityCallback callback);
    }

    static class LegacyLifecycleSupport implements LifecycleSupport {

        private final LifecycleDispatcher dispatcher = new LifecycleDispatcher();

        @Override
        public LifecycleDispatcher getDispatcher() {
            return dispatcher;
        }

        @Override
        public void register(Application application, ActivityCallback callback) {
            // The application is ignored here; the callback only receives events that are
            // forwarded into this dispatcher.
            dispatcher.addCallback(callback);
        }
    }

    /**
     * Framework lifecycle callbacks exist from API 14, which the static block checks before
     * choosing this class.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static class ModernLifecycleSupport implements LifecycleSupport {

        /**
         * Adapts a single ActivityCallback to the framework interface, forwarding each event one
         * to one.
         */
        static class ModernActivityCallbacks implements Application.ActivityLifecycleCallbacks {

            private final ActivityCallback callback;

            ModernActivityCallbacks(ActivityCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                callback.onCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                callback.onStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callback.onResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callback.onPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                callback.onStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                callback.onSaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                callback.onDestroyed(activity);
            }

            /**
             * Two wrappers are equal when they wrap the very same callback object, compared by
             * reference, so a second wrapper built for a callback matches one already registered.
             */
            @Override
            public boolean equals(Object obj) {

                if (this == obj) {
                    return true;
                } else if (obj instanceof ModernActivityCallbacks) {
                    ModernActivityCallbacks other = ((ModernActivityCallbacks) obj);
                    return other.callback == callback;
                }

                return false;
            }

            @Override
            public int hashCode() {
                return callback.hashCode();
            }
        }

        @Override
        public LifecycleDispatcher getDispatcher() {
            // Events come straight from the framework here, so there is no dispatcher to forward
            // into.
            return null;
        }

        @Override
        public void register(Application application, ActivityCallback callback) {
            // Null callbacks are skipped rather than wrapped.
            if (callback != null) {
                application.registerActivityLifecycleCallbacks(new ModernActivityCallbacks(callback));
            }
        }
    }

    /**
     * Set once by the static block below and shared by every call to getDispatcher and register.
     */
    static LifecycleSupport impl;

    // Framework lifecycle callbacks are used where available; older versions dispatch manually
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new ModernLifecycleSupport();
        } else {
            impl = new LegacyLifecycleSupport();
        }
    }

    /**
     * Returns the legacy dispatcher for the host to feed events into, or null on API 14 and above.
     */
    public static ActivityCallback getDispatcher() {
        return impl.getDispatcher();
    }

    public static void register(Application application, ActivityCallback callback) {
        impl.register(application, callback);
    }
}
