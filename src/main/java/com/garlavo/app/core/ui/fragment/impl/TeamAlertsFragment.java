package com.garlavo.app.core.ui.fragment.impl;

import android.os.Bundle;

import com.garlavo.app.core.ui.fragment.NMTBaseFragment;
import com.garlavo.notification.bean.impl.TeamNotification;

/**
 * The alerts of one followed team. Only as far as the main screen needs it (its page with the
 * team as argument); the push alerts issue completes it.
 */
public class TeamAlertsFragment extends NMTBaseFragment {

    public static final String ARG_TEAM = "com.garlavo.app.core.ui.fragment.impl.TeamAlertsFragment.TEAM";

    public static TeamAlertsFragment newInstance(TeamNotification team) {
        TeamAlertsFragment fragment = new TeamAlertsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TEAM, team);
        fragment.setArguments(args);
        return fragment;
    }
}
