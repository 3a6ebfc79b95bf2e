/*
 * The alert settings page of one followed team. newInstance puts the TeamNotification into the
 * arguments as a Serializable, and onViewCreated reads it back. onViewCreated adds a header with
 * the team's name, asks the notifier for that team's alerts and adds one switch row per shown
 * alert. The static helpers addHeader, addRow and addAlerts need only a ViewGroup, so other alert
 * pages can build the same rows. Each switch change updates the alert, logs a tracking event and
 * calls apply on the notifier right away.
 */
package com.garlavo.app.core.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garlavo.app.core.R;
import com.garlavo.app.core.notification.NotificationApplication;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.fragment.NMTBaseFragment;
import com.garlavo.engine.ui.util.ViewUtil;
import com.garlavo.notification.NotificationApi;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.TeamNotification;

/**
 * The alerts of one followed team, each with its switch; a switch is stored and its tags sent to
 * the push service at once.
 */
public class TeamAlertsFragment extends NMTBaseFragment {

    /**
     * A fully qualified key, so it cannot clash with other argument keys in the Bundle.
     */
    public static final String ARG_TEAM = "com.garlavo.app.core.ui.fragment.impl.TeamAlertsFragment.TEAM";

    public static TeamAlertsFragment newInstance(TeamNotification team) {
        TeamAlertsFragment fragment = new TeamAlertsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TEAM, team);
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
        TeamNotification team = getArguments() != null ? (TeamNotification) getArguments().getSerializable(ARG_TEAM) : null;
        // Without a team argument the page keeps its empty layout.
        if (team == null) {
            return;
        }
        ViewGroup list = (ViewGroup) view.findViewById(R.id.alerts_list);
        addHeader(list, team.getName());
        NotificationApi notifier = NotificationApplication.getNotifier();
        // Alerts are looked up by the team's notification id, not by its name.
        addAlerts(list, notifier, notifier.getAlerts(team.getNotificationId()));
    }

    /**
     * Adds a header row (item_alert_header) to an alerts page's list.
     */
    public static void addHeader(ViewGroup list, CharSequence title) {
        // Inflated with attachToRoot false and added explicitly, so the header takes its layout
        // params from the list.
        TextView header = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.item_alert_header, list, false);
        header.setText(title);
        list.addView(header);
    }

    /**
     * Adds a row (item_alert) to an alerts page's list, with its switch when it has a switch
     * listener; the name is clickable when it has a click listener.
     */
    public static void addRow(ViewGroup list, CharSequence title, boolean checked, View.OnClickListener onClick,
                              CompoundButton.OnCheckedChangeListener onSwitch) {
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.item_alert, list, false);
        View name = row.findViewById(R.id.title);
        ViewUtil.setText(name, title);
        if (onClick != null) {
            name.setOnClickListener(onClick);
        }
        CompoundButton switchView = (CompoundButton) row.findViewById(R.id.alert_switch);
        // The switch is hidden, not removed, when there is no listener; it still receives the
        // checked state.
        ViewUtil.setVisible(switchView, onSwitch != null);
        // The checked state is set before the listener is attached, so this initial value does not
        // fire onSwitch or reach the notifier.
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(onSwitch);
        list.addView(row);
    }

    /**
     * Adds a row with its switch for each shown alert; a switch is stored and its tags sent to the
     * push service at once.
     */
    public static void addAlerts(ViewGroup list, final NotificationApi notifier, Alert[] alerts) {
        // A null array adds nothing; null entries and alerts whose display flag is off are
        // skipped.
        for (int i = 0; alerts != null && i < alerts.length; i++) {
            final Alert alert = alerts[i];
            if (alert != null && alert.isDisplay()) {
                addRow(list, alert.getName(), alert.isSwitchOn(), null, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        alert.switchOn(isChecked);
                        // Example: turning a switch off logs the alert's type with "OFF" before
                        // apply sends the change.
                        TrackingEvents.trackNotificationSettings(alert.getType(), isChecked ? "ON" : "OFF");
                        notifier.apply();
                    }
                });
            }
        }
    }
}
