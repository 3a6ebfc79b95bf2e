/*
 * A stateless static helper: each call switches the given LoadingView from its loading state to a
 * message state that carries one fixed text.
 */
package com.garlavo.app.template.util;

import com.garlavo.app.core.ui.widget.LoadingView;
import com.garlavo.engine.ui.loader.LoaderConfig;

/**
 * Shows a failed load in a page's loading view: the progress ends and the error text shows, with
 * the retry button when the page offers a retry.
 */
public final class ErrorMessageHelper {

    /**
     * The text of every load error: the localized "nothing to show" message.
     */
    private static final String ERROR_TEXT = "$nlkey/nl.message.nocontent";

    private ErrorMessageHelper() {
    }

    public static void showError(LoadingView messageView, LoaderConfig.ErrorType error) {
        // With no view there is nothing to update, so callers need no null check of their own.
        if (messageView == null) {
            return;
        }
        // Progress goes off first, then both texts are set, and the message is shown last, so it
        // appears with its final text.
        messageView.setProgressShown(false);
        messageView.setMessage(ERROR_TEXT);
        messageView.setSecondaryMessage(null);
        messageView.setMessageShown(true);
    }
}
