/*
 * Pops a bounded number of entries from the back stack. The cast in the constructor throws
 * ClassCastException for an Activity that is not a FragmentActivity.
 */
package com.garlavo.app.core.component;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Goes back through the activity's fragment back stack, a given number of entries per step.
 */
public class FragmentStack {

    private final FragmentActivity activity;
    private final int depth;

    public FragmentStack(Activity activity, int depth) {
        this.activity = (FragmentActivity) activity;
        this.depth = depth;
    }

    /**
     * Pops up to {@code depth} entries; returns how many were popped, 0 when the stack was empty.
     */
    public int popBackStack() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Example: depth 3 with 2 entries on the stack pops 2 and returns 2.
        int count = Math.min(depth, manager.getBackStackEntryCount());
        for (int i = 0; i < count; i++) {
            // popBackStack is asynchronous, so the count is read once before the loop. The entries
            // are gone only after the manager runs its pending transactions.
            manager.popBackStack();
        }
        return count;
    }
}
