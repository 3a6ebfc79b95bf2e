/*
 * Immutable value built by BaseLoader: one at the start of each run, replaced by one with the
 * error type and cause when the run fails.
 */
package com.garlavo.engine.ui.loader;

/**
 * The state of one run of a load task, handed to every {@link LoaderCallback} method.
 * <p>
 * A task's first run is a first load: not silent, no data. A repeated run of a repeating task is a
 * silent reload, and once a run has delivered data the task has data (it is served from what it
 * holds until the new result arrives). A failed run carries its error type and cause.
 */
public class LoadState {

    private final boolean silent;
    private final boolean dataPresent;
    /**
     * Null on every state except a failed run's.
     */
    private final LoaderConfig.ErrorType error;
    /**
     * The exception behind a failure; null when the run simply returned no data. Only toString
     * shows it.
     */
    private final Throwable cause;

    /**
     * Used for start and success states: no error type and no cause.
     */
    public LoadState(boolean silent, boolean dataPresent) {
        this(silent, dataPresent, null, null);
    }

    public LoadState(boolean silent, boolean dataPresent, LoaderConfig.ErrorType error, Throwable cause) {
        this.silent = silent;
        this.dataPresent = dataPresent;
        this.error = error;
        this.cause = cause;
    }

    /**
     * True when the load should not cover the screen: a repeated run, or a loader configured not
     * to show its progress or errors.
     */
    public boolean isSilent() {
        return silent;
    }

    /**
     * True when the task already holds data from an earlier run.
     */
    public boolean hasData() {
        return dataPresent;
    }

    /**
     * True when what is shown comes from an earlier run (the same as {@link #hasData()}).
     */
    public boolean isCached() {
        return dataPresent;
    }

    /**
     * The error type of a failed run; null otherwise.
     */
    public LoaderConfig.ErrorType getError() {
        return error;
    }

    @Override
    public String toString() {
        // Error and cause appear only when an error type is set, e.g. LoadState{silent=true,
        // hasData=false}.
        return "LoadState{silent=" + silent + ", hasData=" + dataPresent
                + (error == null ? "" : ", error=" + error + ", cause=" + cause) + "}";
    }
}
