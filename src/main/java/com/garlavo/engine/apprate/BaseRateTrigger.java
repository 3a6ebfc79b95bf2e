/*
 * Stores the key and threshold for subclasses and reports the key as the trigger id; the context
 * is taken but not kept.
 */
package com.garlavo.engine.apprate;

import android.content.Context;

/**
 * A trigger counted under a key against a threshold; the key is also its id.
 */
public abstract class BaseRateTrigger implements AppRateTrigger {

    protected final String key;

    protected final int threshold;

    public BaseRateTrigger(Context context, String key, int threshold) {
        this.key = key;
        this.threshold = threshold;
    }

    @Override
    public String getTriggerId() {
        return key;
    }
}
