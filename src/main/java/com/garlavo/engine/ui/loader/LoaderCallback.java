/*
 * Defines what a load task reports to its caller. Only success and failure must be implemented.
 * The start and finish hooks default to doing nothing, so a callback overrides them only when it
 * needs them.
 */
package com.garlavo.engine.ui.loader;

/**
 * Receives the runs of a load task, always on the main thread: {@link #onLoadStarted} before the
 * background work, then either {@link #onLoadSucceeded} with the data or {@link #onLoadFailed}
 * (an exception, or no data), then {@link #onLoadFinished}. A repeating task reports every run.
 *
 * @param <T> the type of the loaded data
 */
public interface LoaderCallback<T> {

    /**
     * Runs before the background work begins, so this is the place to set up any progress display.
     */
    default void onLoadStarted(LoadState state) {
    }

    void onLoadSucceeded(T result, LoadState state);

    void onLoadFailed(LoadState state);

    default void onLoadFinished(LoadState state) {
    }
}
