/*
 * Builds the settings page from fragment_settings: onViewCreated labels five rows and gives them
 * one shared click listener. That listener passes four of the rows to the host's Callback and
 * starts a SignOutTask for the fifth. The callback is looked up once, when the view is created;
 * while it is null, only the sign-out row reacts to clicks. SignOutTask calls the service's
 * sign-out: a true result closes the page, and anything else shows the no-content message as a
 * toast.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.fragment.BaseFragment;
import com.garlavo.engine.ui.util.FragmentUtil;
import com.garlavo.engine.ui.util.ViewUtil;
import com.garlavo.net.call.ApiError;

/**
 * The settings page, opened from the drawer's sign-in row while signed in: alerts, teams, app info
 * and purchase go to the host; signing out ends the session at the service and closes the page.
 */
public class SettingsFragment extends TigoBaseFragment {

    /**
     * Set by FragmentUtil in onViewCreated and may be null; the click listener checks it before
     * every host call.
     */
    private Callback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance().trackSettings();
        callback = FragmentUtil.getCallback(this, Callback.class);
        // Three titles come from AppSettings' string values and two from resources, each keyed as
        // it stands.
        bindRow(view, R.id.settings_alerts, AppSettings.SettingValues.Strings.get("nl.ui.notification"));
        bindRow(view, R.id.settings_teams, getString(R.string.settings_teams));
        bindRow(view, R.id.settings_app_info, AppSettings.SettingValues.Strings.get("nl.ui.appinfotitle"));
        bindRow(view, R.id.settings_purchase, AppSettings.SettingValues.Strings.get("nl.ui.purchase"));
        bindRow(view, R.id.settings_sign_out, getString(R.string.settings_sign_out));
    }

    /**
     * Every id passed must exist in fragment_settings, because the row found is used without a
     * null check.
     */
    private void bindRow(View view, int id, CharSequence title) {
        View row = view.findViewById(id);
        ViewUtil.setText(row, title);
        row.setOnClickListener(rowClickListener);
    }

    /**
     * A single listener serves all rows and dispatches on the clicked view's id.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Sign-out is tested before the callback check, so it works even when the host offers
            // no Callback.
            if (id == R.id.settings_sign_out) {
                new SignOutTask().execute();
            } else if (callback != null) {
                if (id == R.id.settings_alerts) {
                    callback.onAlertsRequested();
                } else if (id == R.id.settings_teams) {
                    callback.onTeamsRequested();
                } else if (id == R.id.settings_app_info) {
                    callback.onAppInfoRequested();
                } else if (id == R.id.settings_purchase) {
                    callback.onPurchaseRequested();
                }
            }
        }
    };

    /**
     * Ends the session at the service; what was stored of the sign-in is cleared with it.
     */
    private final class SignOutTask extends BaseFragment.LoadTask {
        @Override
        protected Object doInBackground() throws Exception {
            // The return value reaches onResult, where only Boolean.TRUE counts as signed out.
            return APIManager.getDefault().mvpdLogout();
        }

        @Override
        protected void onResult(Object result, boolean isFromCache) {
            // Boolean.TRUE.equals treats null or any non-Boolean result as failure, so false and
            // null both end in the toast.
            if (Boolean.TRUE.equals(result)) {
                close();
            } else {
                // A failed result carries no ApiError, so it goes through the same toast path as a
                // reported error, with null.
                onError(null, isFromCache);
            }
        }

        @Override
        protected void onError(ApiError error, boolean isFromCache) {
            // The task can finish after the page has left its activity; in that case no toast is
            // shown.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.message.nocontent"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The host's side of the settings page.
     */
    public interface Callback {
        void onAlertsRequested();

        void onTeamsRequested();

        void onAppInfoRequested();

        void onPurchaseRequested();
    }
}
