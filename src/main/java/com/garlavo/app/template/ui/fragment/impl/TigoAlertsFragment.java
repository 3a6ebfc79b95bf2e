package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;

/**
 * The alerts page: the followed teams' and games' push alerts. Only as far as the main screen
 * needs it: its page and its callback; the push alerts issue completes it.
 */
public class TigoAlertsFragment extends TigoBaseFragment {

    public static TigoAlertsFragment newInstance() {
        return new TigoAlertsFragment();
    }

    /**
     * The host's side of the alerts page.
     */
    public interface Callback {
        void onTeamAlertSelected(TeamNotification item);

        void onTeamsRequested();

        void onGameAlertSelected(GameNotification item);

        void onGameAlertDismissed(GameNotification item);
    }
}
