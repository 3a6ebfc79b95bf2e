package com.garlavo.app.core.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garlavo.app.core.R;
import com.garlavo.app.core.notification.NotificationApplication;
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
        if (team == null) {
            return;
        }
        ViewGroup list = (ViewGroup) view.findViewById(R.id.alerts_list);
        LayoutInflater inflater = getLayoutInflater();
        TextView header = (TextView) inflater.inflate(R.layout.item_alert_header, list, false);
        header.setText(team.getName());
        list.addView(header);

        final NotificationApi notifier = NotificationApplication.getNotifier();
        Alert[] alerts = notifier.getAlerts(team.getNotificationId());
        for (int i = 0; alerts != null && i < alerts.length; i++) {
            final Alert alert = alerts[i];
            if (alert == null || !alert.isDisplay()) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_alert, list, false);
            ViewUtil.setText(row.findViewById(R.id.title), alert.getName());
            CompoundButton switchView = (CompoundButton) row.findViewById(R.id.alert_switch);
            switchView.setChecked(alert.isSwitchOn());
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    alert.switchOn(isChecked);
                    notifier.apply();
                }
            });
            list.addView(row);
        }
    }
}
