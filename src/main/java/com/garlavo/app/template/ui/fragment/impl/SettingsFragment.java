package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

/**
 * The settings page (alerts, app info, purchase, sign-out). Only as far as the main screen needs
 * it: its page and its callback; the sign-in issue completes it.
 */
public class SettingsFragment extends TigoBaseFragment {

    /**
     * The host's side of the settings page.
     */
    public interface Callback {
        void onAlertsRequested();

        void onAppInfoRequested();

        void onPurchaseRequested();
    }
}
