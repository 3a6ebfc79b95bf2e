/*
 * Lists every active team of each league passed in the arguments, under one header per league,
 * with a switch whose starting state shows whether the notifier already has the team. Toggling a
 * switch adds or removes a LeagueTeamNotification for that team and applies the change at once.
 * The list is built once per view, so it does not reflect changes made elsewhere while it is
 * shown.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.garlavo.app.core.notification.LeagueTeamNotification;
import com.garlavo.app.core.notification.NotificationApplication;
import com.garlavo.app.core.service.bean.V5League;
import com.garlavo.app.core.service.bean.V5LeagueTeam;
import com.garlavo.app.core.service.bean.V5SportsLeagues;
import com.garlavo.app.core.ui.fragment.impl.TeamAlertsFragment;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.notification.NotificationApi;

/**
 * The teams to follow, by league: each active team with its switch. Following a team gives it the
 * team alerts of the alert config; the change is stored and its tags sent to the push service at
 * once.
 */
public class TigoTeamsFragment extends TigoBaseFragment {

    /**
     * Public key under which newInstance stores the leagues as a Parcelable.
     */
    public static final String ARG_LEAGUES = "com.garlavo.app.template.ui.fragment.impl.TigoTeamsFragment.LEAGUES";

    public static TigoTeamsFragment newInstance(V5SportsLeagues leagues) {
        TigoTeamsFragment fragment = new TigoTeamsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LEAGUES, leagues);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alerts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup list = (ViewGroup) view.findViewById(R.id.alerts_list);
        // Without arguments or leagues, the list is left empty.
        V5SportsLeagues leagues = getArguments() != null ? (V5SportsLeagues) getArguments().getParcelable(ARG_LEAGUES) : null;
        if (leagues == null) {
            return;
        }
        for (V5League league : leagues.getLeaguesAndGroups()) {
            // A league without teams gets no header, so no header ever stands alone.
            if (league == null || league.getTeams() == null || league.getTeams().isEmpty()) {
                continue;
            }
            TeamAlertsFragment.addHeader(list, league.getName());
            for (final V5LeagueTeam team : league.getTeams()) {
                // Inactive teams are left out, even when they are already followed.
                if (team == null || !team.isActive()) {
                    continue;
                }
                TeamAlertsFragment.addRow(list, team.getName(),
                        NotificationApplication.getNotifier().hasTeam(team.getId()), null, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        followTeam(team, isChecked);
                    }
                });
            }
        }
    }

    /**
     * Both add and remove pass a new LeagueTeamNotification built from the same team, not an
     * object held from an earlier call.
     */
    private void followTeam(V5LeagueTeam team, boolean follow) {
        NotificationApi notifier = NotificationApplication.getNotifier();
        if (follow) {
            notifier.addTeam(new LeagueTeamNotification(team));
        } else {
            notifier.removeTeam(new LeagueTeamNotification(team));
        }
        // apply runs after each single change, so every switch flip is stored and sent on its own.
        notifier.apply();
    }
}
