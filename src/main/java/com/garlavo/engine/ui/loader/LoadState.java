package com.garlavo.engine.ui.loader;

import com.garlavo.engine.ui.state.IUIError;

/**
 * The state of one run of a load task, handed to every {@link LoaderCallback} method.
 * <p>
 * A task's first run is a first load: not silent, no data. A repeated run of a repeating task is a
 * silent reload, and once a run has delivered data the task has data (it is served from what it
 * holds until the new result arrives). A failed run carries its error type and message.
 */
public class LoadState implements IUIError {

    private final boolean silent;
    private final boolean dataPresent;
    private final boolean retryEnabled;
    private final LoaderConfig.ErrorType error;
    private final Throwable cause;

    public LoadState(boolean silent, boolean dataPresent, boolean retryEnabled) {
        this(silent, dataPresent, retryEnabled, null, null);
    }

    public LoadState(boolean silent, boolean dataPresent, boolean retryEnabled,
                     LoaderConfig.ErrorType error, Throwable cause) {
        this.silent = silent;
        this.dataPresent = dataPresent;
        this.retryEnabled = retryEnabled;
        this.error = error;
        this.cause = cause;
    }

    @Override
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

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * The error type of a failed run; null otherwise.
     */
    public LoaderConfig.ErrorType getError() {
        return error;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String getErrorMessage() {
        if (error == null) {
            return null;
        }
        if (cause != null && cause.getMessage() != null) {
            return cause.getMessage();
        }
        return "$nlkey/nl.message.nocontent";
    }

    @Override
    public String toString() {
        return "LoadState{silent=" + silent + ", hasData=" + dataPresent
                + (error == null ? "" : ", error=" + error + ", message=" + getErrorMessage()) + "}";
    }
}
