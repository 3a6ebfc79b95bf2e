/*
 * The app's base page: a BaseFragment that adds close, so a page can remove itself from its
 * FragmentManager's back stack.
 */
package com.garlavo.app.core.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.garlavo.engine.ui.fragment.BaseFragment;

/**
 * A page of the app that can close itself.
 */
public class NMTBaseFragment extends BaseFragment {

    /**
     * Closes this page: pops the top entry of the back stack it was pushed on. A root page (no
     * back stack) stays.
     */
    public void close() {
        FragmentManager manager = getFragmentManager();
        // getFragmentManager returns null when the fragment is not attached; close then does
        // nothing.
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }
}
