/*
 * The app information page. It inflates its layout and, once the view exists, logs an analytics
 * view. It then fills two text fields from ApplicationManager's version name and build id, using
 * the format strings app_info_version and app_info_build.
 */
package com.garlavo.app.core.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.R;
import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.application.manager.impl.ApplicationManager;
import com.garlavo.app.core.ui.fragment.NMTBaseFragment;
import com.garlavo.engine.ui.util.ViewUtil;

/**
 * The app information page: the app's version and build, as the manifest gives them.
 */
public class AppInfoFragment extends NMTBaseFragment {

    public static AppInfoFragment newInstance() {
        return new AppInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tracked on every onViewCreated, so a view rebuilt on return from the back stack counts
        // again.
        AnalyticsManager.getInstance().trackAppInfo();
        ApplicationManager manager = ApplicationManager.getInstance();
        // getString formats the version name into the string resource, so the resource needs a
        // placeholder for it to appear.
        ViewUtil.setText(view.findViewById(R.id.app_info_version), getString(R.string.app_info_version, manager.getVersionName()));
        ViewUtil.setText(view.findViewById(R.id.app_info_build), getString(R.string.app_info_build, manager.getBuildId()));
    }
}
