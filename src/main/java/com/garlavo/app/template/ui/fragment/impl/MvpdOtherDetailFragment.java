/*
 * Fills its labels from app setting strings. When continue is tapped, it asks mvpdPresenter for
 * the provider info of the V5Mvpd given to newInstance. registerCallback shows a spinner during
 * the load and a toast on failure. On success it hands the provider and its info to the parent
 * page, when that parent implements MvpdSelectionListener. The presenter is destroyed on detach.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5ProviderInfo;
import com.garlavo.app.template.R;
import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.ViewUtil;

/**
 * The "other provider" entry of the provider list: tells what it offers and, on continue, loads the
 * provider's register page, which the sign-in host opens in its web view like a provider's sign-in
 * page.
 */
public class MvpdOtherDetailFragment extends TigoBaseFragment {

    /**
     * Not assigned in this class. The continue click and onDetach both use it, so it must be set
     * before either runs.
     */
    MvpdSignInPresenter mvpdPresenter;

    private V5Mvpd mvpd;
    private View loading;

    public static MvpdOtherDetailFragment newInstance(V5Mvpd mvpd) {
        MvpdOtherDetailFragment fragment = new MvpdOtherDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ArgumentMvpd", mvpd);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mvpd_other_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The V5Mvpd is read back from the arguments each time the view is created, under the same
        // key newInstance used.
        mvpd = getArguments().getParcelable("ArgumentMvpd");
        loading = view.findViewById(R.id.mvpd_loading);
        ViewUtil.setText(view.findViewById(R.id.mvpdTitle), AppSettings.SettingValues.Strings.get("nl.p.mvpdothername"));
        String desc = AppSettings.SettingValues.Strings.get("nl.p.ios.mvpd.othertextmsg");
        // The description setting is parsed with Html.fromHtml; a missing setting clears the text
        // instead of failing.
        ViewUtil.setText(view.findViewById(R.id.mvpdDesc), desc != null ? Html.fromHtml(desc) : null);
        View next = view.findViewById(R.id.mvpd_continue);
        ViewUtil.setText(next, AppSettings.SettingValues.Strings.get("nl.ui.continue"));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mvpdPresenter.loadProviderInfoForMvpd(mvpd, registerCallback);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mvpdPresenter.destroy();
    }

    /**
     * Driven by the presenter's load events; it uses the loading view and the mvpd set in
     * onViewCreated.
     */
    private final FlagHolder<V5ProviderInfo> registerCallback = new FlagHolder<V5ProviderInfo>() {
        @Override
        public void onLoadStarted(LoadState state) {
            ViewUtil.setVisible(loading, true);
        }

        @Override
        public void onLoadFailed(LoadState state) {
            ViewUtil.setVisible(loading, false);
            Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.message.nocontent"), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onLoadSucceeded(V5ProviderInfo result, LoadState state) {
            ViewUtil.setVisible(loading, false);
            // This page passes the result on only when nested in a page that implements the
            // listener; anywhere else, a success just hides the spinner.
            if (getParentFragment() instanceof MvpdSignInProviderFragment.MvpdSelectionListener) {
                ((MvpdSignInProviderFragment.MvpdSelectionListener) getParentFragment()).onMvpdLogin(mvpd, result);
            }
        }
    };
}
