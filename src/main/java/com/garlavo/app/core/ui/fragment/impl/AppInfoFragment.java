package com.garlavo.app.core.ui.fragment.impl;

import com.garlavo.app.core.ui.fragment.NMTBaseFragment;

/**
 * The app information page. Only as far as the main screen needs it (its page); the settings
 * work completes it.
 */
public class AppInfoFragment extends NMTBaseFragment {

    public static AppInfoFragment newInstance() {
        return new AppInfoFragment();
    }
}
