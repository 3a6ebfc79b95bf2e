package com.garlavo.app.core.ui.composite;

/**
 * Told when the user asks to load again after a failed load.
 */
public interface RetryListener {

    /**
     * @param once true for one new attempt asked by the user
     */
    void retry(boolean once);
}
