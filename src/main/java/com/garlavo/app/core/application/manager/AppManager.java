/*
 * Gives every application module a private preferences store and an inner Task class for
 * background work. start hands runner to the module's executor. execute then makes a fresh
 * ExecutionContext, runs fetch, turns a RuntimeException into an ApiError and releases the
 * context. deliver posts the outcome to the handler, which calls onError or handleResponse. For a
 * repeating task it then posts repeater with the interval delay, and repeater queues runner again
 * unless the task is cancelled. The fields interval, cancelled and context are shared between the
 * executor thread and the main thread, and they are read and written under the task's own monitor.
 */
package com.garlavo.app.core.application.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlavo.engine.application.AppModule;
import com.garlavo.net.call.ApiError;
import com.garlavo.toolkit.async.task.ExecutionContext;

/**
 * An application module of the app: it adds the manager's own preferences and a background task
 * base to {@link AppModule}.
 */
public abstract class AppManager extends AppModule {

    /**
     * The manager's private preferences, named after its module id. Usable only after the registry
     * has initialised the module.
     */
    public SharedPreferences getSharedPreferences() {
        // The file is named by the module id, so two managers with the same id share one
        // preferences file.
        return getApplication().getSharedPreferences(getId(), Context.MODE_PRIVATE);
    }

    /**
     * A task of the manager. {@link #fetch()} runs on the manager's executor, in the task's
     * {@link #context}; the result, or the error it threw, is delivered on the main thread. Started
     * with {@link #start()} it runs once; with {@link #start(long)} it runs again every interval for
     * as long as {@link #shouldContinue} says so. {@link #cancel()} stops it: a run in progress
     * has its steps and jobs aborted and delivers nothing.
     *
     * @param <T> the result type
     */
    protected abstract class Task<T> {

        /**
         * The context of the current run, in which the body runs its steps and jobs.
         */
        protected ExecutionContext context;

        /**
         * The repeat delay in ms. start writes it and deliver reads it on the main thread, so both
         * take the task's lock.
         */
        private long interval;
        /**
         * cancel sets this flag and start clears it. It is checked before fetch, before delivery
         * and before each repeat.
         */
        private boolean cancelled;

        /**
         * One instance serves every run, both from start and from repeater.
         */
        private final Runnable runner = new Runnable() {
            @Override
            public void run() {
                execute();
            }
        };

        /**
         * The body of the task, run off the main thread.
         */
        protected abstract T fetch();

        /**
         * Main thread. A repeating task asks this after each run; the default is to go on.
         */
        protected boolean shouldContinue(T result, ApiError error) {
            return true;
        }

        /**
         * Main thread: the result of a run.
         *
         * @param continuous whether the task repeats
         */
        protected void handleResponse(T result, boolean continuous) {
        }

        /**
         * Main thread: the body of a run failed.
         *
         * @param continuous whether the task repeats
         */
        protected void onError(ApiError error, boolean continuous) {
        }

        /**
         * Runs the task once.
         */
        public void start() {
            start(0);
        }

        /**
         * Runs the task now and then every {@code intervalMs} ms; 0 or less runs it once.
         */
        public void start(long intervalMs) {
            synchronized (this) {
                interval = intervalMs;
                // Clearing the flag lets a cancelled task be started again.
                cancelled = false;
            }
            getExecutor().execute(runner);
        }

        /**
         * Marks the task cancelled and reads the current context under the lock, then works
         * outside the lock. It removes any pending repeat and cancels the context so that the
         * steps of fetch abort.
         */
        public void cancel() {
            ExecutionContext running;
            synchronized (this) {
                cancelled = true;
                running = context;
            }
            // This only drops a repeat that has not fired yet. A repeat that already queued runner
            // is stopped by the flag check in execute.
            getHandler().removeCallbacks(repeater);
            // context is never cleared after a run, so this can be the context of a run that has
            // already finished.
            if (running != null) {
                running.cancel();
            }
        }

        public synchronized boolean isCancelled() {
            return cancelled;
        }

        /**
         * Posted after each delivered run of a repeating task. It queues runner only if no cancel
         * came in during the delay.
         */
        private final Runnable repeater = new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    getExecutor().execute(runner);
                }
            }
        };

        private void execute() {
            ExecutionContext runContext = new ExecutionContext();
            synchronized (this) {
                // A cancel that lands between start and this point ends the run before fetch, and
                // nothing is delivered.
                if (cancelled) {
                    return;
                }
                // Published so that cancel, on another thread, can reach this run's steps.
                context = runContext;
            }
            T result = null;
            ApiError error = null;
            try {
                result = fetch();
            } catch (RuntimeException e) {
                error = new ApiError(e);
            } finally {
                // Released whether fetch returned or threw, and always before delivery.
                runContext.release();
            }
            deliver(result, error);
        }

        private void deliver(final T result, final ApiError error) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A cancel that arrives after fetch finished still suppresses both the
                    // callbacks and the repeat.
                    if (isCancelled()) {
                        return;
                    }
                    boolean continuous;
                    synchronized (Task.this) {
                        // Example: start(5000) gives continuous true and queues a repeat 5000 ms
                        // after delivery. start() sets interval to 0, so the run is delivered once
                        // with continuous false.
                        continuous = interval > 0;
                    }
                    if (error != null) {
                        onError(error, continuous);
                    } else {
                        handleResponse(result, continuous);
                    }
                    // The callbacks may cancel the task, so the flag is checked again.
                    // shouldContinue is asked only for repeating tasks, and only after the
                    // callback.
                    if (continuous && !isCancelled() && shouldContinue(result, error)) {
                        // The delay counts from delivery, so the period between runs is the
                        // interval plus the time fetch and queueing took.
                        getHandler().postDelayed(repeater, interval);
                    }
                }
            });
        }
    }
}
