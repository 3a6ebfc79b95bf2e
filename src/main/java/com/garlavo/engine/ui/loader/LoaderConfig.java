/*
 * Holds three mutable settings for how a loader reports its loads. They start permissive: progress
 * shown, errors shown, and a load with no data classed as DATA_NOT_FOUND. The setters change the
 * object in place, so one config shared by several loaders changes for all of them at once.
 */
package com.garlavo.engine.ui.loader;

/**
 * How a loader reports its loads: whether starts and failures are shown (a hidden one reaches the
 * callback as a silent state) and the error type of a load that gives no data.
 */
public class LoaderConfig {

    /**
     * Why a load failed.
     */
    public enum ErrorType {
        /** The load ran but gave no data. */
        DATA_NOT_FOUND,
        /** The request failed. */
        NETWORK_ERROR,
        /** The answer could not be read. */
        PARSE_ERROR
    }

    private boolean showProgress = true;
    private boolean showError = true;
    /**
     * Used until setErrorType is called. A null passed there is stored as it is, with no check.
     */
    private ErrorType errorType = ErrorType.DATA_NOT_FOUND;

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Whether the screen may offer a retry; a screen's retry is its own (the loading view's
     * button), so the loads do not carry it.
     */
    public void setRetryEnabled(boolean retryEnabled) {
    }

    public boolean isShowError() {
        return showError;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
