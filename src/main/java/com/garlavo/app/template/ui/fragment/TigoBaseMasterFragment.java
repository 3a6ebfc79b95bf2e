/*
 * Adds a main-thread delay queue and back handling on top of the base page. Actions posted through
 * postDelayed run on the main looper and are all dropped in onDestroy, and isBackHandled claims
 * every back press for this page.
 */
package com.garlavo.app.template.ui.fragment;

import android.os.Handler;
import android.os.Looper;

/**
 * A page that shows child pages in its R.id.fragment_content; child pages pushed under
 * {@link #BACK_STACK_BACKABLE} go back on a back press.
 */
public class TigoBaseMasterFragment extends TigoBaseFragment {

    public static final String BACK_STACK_BACKABLE = "com.garlavo.app.core.ui.fragment.NMTBaseMasterFragment.back_stack.BACKABLE";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the action on the main thread after the delay, unless the page is destroyed first.
     */
    public void postDelayed(long delayMillis, Runnable action) {
        handler.postDelayed(action, delayMillis);
    }

    /**
     * Leaves the flow this page hosts: closes the page.
     */
    public void goBack() {
        close();
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending action and message, so nothing posted through
        // postDelayed runs after the page is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
