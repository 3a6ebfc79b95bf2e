/*
 * Builds the alerts list by hand into alerts_list using TeamAlertsFragment's static row helpers,
 * and rebuilds it whenever the notifier reports a data change. The notifier listener is registered
 * when the view is created and unregistered when it is destroyed. list is nulled in onDestroyView,
 * so a change reported after that touches no view. Team names and the follow-teams row go to the
 * host's Callback, while a team switch changes that team's enabled state and applies it through
 * the notifier at once.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.notification.NotificationApplication;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.fragment.impl.TeamAlertsFragment;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.engine.ui.util.FragmentUtil;
import com.garlavo.notification.NotificationApi;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;

/**
 * The alerts page: the global alerts, each with its switch, then the followed teams (a team's
 * switch pauses or resumes all its alerts; its name opens its own alerts) and the way to follow
 * more teams. A switch is stored and its tags sent to the push service at once.
 */
public class TigoAlertsFragment extends TigoBaseFragment {

    /**
     * Looked up when the view is created; while it is null, taps on team names and on the follow
     * row do nothing.
     */
    private Callback callback;
    /**
     * Non-null only while the view exists; bindAlerts relies on that, and the data-set listener
     * checks it.
     */
    private ViewGroup list;

    private final NotificationApi.DataSetChangedListener dataSetListener = new NotificationApi.DataSetChangedListener() {
        @Override
        public void onDataSetChanged() {
            // a team followed or left on the teams page
            if (list != null) {
                bindAlerts();
            }
        }
    };

    public static TigoAlertsFragment newInstance() {
        return new TigoAlertsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alerts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance().trackNotifications();
        callback = FragmentUtil.getCallback(this, Callback.class);
        list = (ViewGroup) view.findViewById(R.id.alerts_list);
        // This registration is paired with the unregistration in onDestroyView, so each view
        // registers exactly once.
        NotificationApplication.getNotifier().registerDataSetChangedListener(dataSetListener);
        bindAlerts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationApplication.getNotifier().unregisterDataSetChangedListener(dataSetListener);
        list = null;
    }

    private void bindAlerts() {
        final NotificationApi notifier = NotificationApplication.getNotifier();
        // Every bind starts from an empty list, so a rebuild after a change never duplicates rows.
        list.removeAllViews();

        TeamAlertsFragment.addHeader(list, getString(R.string.alerts_global));
        // The rows for the global alerts and their switches are made by
        // TeamAlertsFragment.addAlerts.
        TeamAlertsFragment.addAlerts(list, notifier, notifier.getGlobalAlerts());

        TeamAlertsFragment.addHeader(list, getString(R.string.alerts_teams));
        TeamNotification[] teams = notifier.getTeams();
        // A null array and null entries are skipped; with no teams, only the two headers and the
        // follow row remain.
        for (int i = 0; teams != null && i < teams.length; i++) {
            final TeamNotification team = teams[i];
            if (team == null) {
                continue;
            }
            TeamAlertsFragment.addRow(list, team.getName(), team.isEnabled(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onTeamAlertSelected(team);
                    }
                }
            }, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The team object is changed in place and apply stores it; the tracking event
                    // records the team's notification id and ON or OFF.
                    team.setEnabled(isChecked);
                    TrackingEvents.trackNotificationSettings(team.getNotificationId(), isChecked ? "ON" : "OFF");
                    notifier.apply();
                }
            });
        }
        // The last row is the follow-teams link, with no switch listener passed.
        TeamAlertsFragment.addRow(list, getString(R.string.alerts_follow_teams), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTeamsRequested();
                }
            }
        }, null);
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
