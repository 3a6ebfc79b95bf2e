/*
 * Gives pages three shared pieces. The first reads the ad flag from the arguments. The second is a
 * back handler that pops the page's child fragment stack. The third is LoadTask, an AsyncTask
 * wrapper that runs one load and reports on the main thread. Overriding handleBackPressed or
 * isBackHandled changes back handling, and doInBackground with onResult or onError defines a load.
 */
package com.garlavo.engine.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garlavo.net.call.ApiError;

/**
 * The base of every page fragment. A page opened from the menu gets its menu and its ad flag as
 * arguments ("com.garlavo.core.intent.extra.MENU", "com.garlavo.core.intent.extra.ADVERTISEMENT_ENABLED").
 * <p>
 * Back presses reach a page through {@link #onBackPressed()}, which is {@link #handleBackPressed()}
 * under the name the hosts call; {@link #isBackHandled()} tells whether the page also takes the up
 * button before it is closed.
 * </p>
 */
public class BaseFragment extends Fragment {

    public static final String EXTRA_MENU = "com.garlavo.core.intent.extra.MENU";
    public static final String EXTRA_ADVERTISEMENT_ENABLED = "com.garlavo.core.intent.extra.ADVERTISEMENT_ENABLED";

    /**
     * True when the page was opened with the ad flag set.
     */
    public boolean isAdvertisementEnabled() {
        Bundle args = getArguments();
        // A page without arguments, or without the flag, gets false.
        return args != null && args.getBoolean(EXTRA_ADVERTISEMENT_ENABLED, false);
    }

    /**
     * Called by the host on a back press; true when the page consumed it.
     */
    public boolean onBackPressed() {
        return handleBackPressed();
    }

    /**
     * Pops this page's own child back stack, if it has one. True when something was popped.
     */
    public boolean handleBackPressed() {
        // getChildFragmentManager needs the page attached, so a detached page never consumes the
        // press.
        if (!isAdded()) {
            return false;
        }
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // popBackStack only queues the pop, so the child stack shrinks after this returns;
            // each press pops one entry.
            manager.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * True when the up button is offered to {@link #onBackPressed()} before the page is closed.
     */
    public boolean isBackHandled() {
        return false;
    }

    /**
     * A one-shot background load bound to the page: {@link #onPrepare} on the calling (main)
     * thread, {@link #doInBackground} on a worker, then {@link #onResult} or {@link #onError} on
     * the main thread.
     */
    public static abstract class LoadTask {

        /**
         * Holds only the most recently started AsyncTask, so cancel reaches only that one, and a
         * second execute leaves the first running.
         */
        private AsyncTask<Void, Void, Object> task;

        /**
         * Runs on the main thread before the load; false cancels it.
         */
        protected boolean onPrepare(boolean isRefreshFromCloud) {
            return true;
        }

        protected abstract Object doInBackground() throws Exception;

        protected void onResult(Object result, boolean isFromCache) {
        }

        protected void onError(ApiError error, boolean isFromCache) {
        }

        public void execute() {
            // Always passes true, and results and errors below always report isFromCache as false.
            if (!onPrepare(true)) {
                return;
            }
            task = new AsyncTask<Void, Void, Object>() {
                // Written on the worker and read in onPostExecute; AsyncTask runs doInBackground
                // before onPostExecute, so the main thread sees the value.
                private Exception failure;

                @Override
                protected Object doInBackground(Void... params) {
                    try {
                        // Any Exception is kept rather than thrown, so a failing load ends in
                        // onError.
                        return LoadTask.this.doInBackground();
                    } catch (Exception e) {
                        failure = e;
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (failure != null) {
                        // An ApiError passes through as it is; any other exception is wrapped in a
                        // new ApiError.
                        onError(failure instanceof ApiError ? (ApiError) failure : new ApiError(failure), false);
                    } else {
                        onResult(result, false);
                    }
                }
            };
            task.execute();
        }

        public void cancel() {
            if (task != null) {
                // cancel(true) may interrupt the worker, and a cancelled AsyncTask skips
                // onPostExecute, so neither onResult nor onError runs.
                task.cancel(true);
            }
        }
    }
}
