/*
 * Runs the purchase in three steps. On view creation it asks mvpdPresenter for provider info,
 * using the signed-in user name as the provider id. On success it pushes the provider cookies,
 * exposes AndroidFunction to the page's script and loads the redirect URL. When the script reports
 * success, it syncs cookies back and reloads the subscription, closing the page only if a
 * subscription is found. The handler moves script callbacks onto the page's thread, and the
 * presenter is destroyed on detach.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5ProviderInfo;
import com.garlavo.app.core.service.web.WebHelper;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.template.R;
import com.garlavo.app.template.bean.UISubscription;
import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.ViewUtil;

/**
 * The in-app purchase page: the purchase page of the provider the device is signed in with, in a
 * web view. When the page reports a purchase, the subscription is checked again and the page closes
 * once it is there.
 */
public class MvpdPurchaseWebViewFragment extends TigoBaseFragment implements WebHelper.LoadingListener {

    /**
     * Not assigned in this class. onViewCreated, checkSubscription and onDetach all call it, so it
     * must be set before the view is created.
     */
    MvpdSignInPresenter mvpdPresenter;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Bound to the looper of the thread that constructs the page; AndroidFunction posts to it to
     * move work off the web view's script thread.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mvpd_sign_in_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.signin_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.signin_webview_loading);
        WebHelper.setupWebView(webView, this);

        V5Mvpd mvpd = new V5Mvpd();
        // Only the id is set, from the API manager's user name, before asking for provider info
        // with the flag set to true.
        mvpd.setId(APIManager.getDefault().getUserName());
        mvpdPresenter.loadProviderInfo(mvpd, true, purchaseInfoCallback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mvpdPresenter.destroy();
    }

    @Override
    public void showLoading(boolean loading) {
        ViewUtil.setVisible(progressBar, loading);
    }

    private final FlagHolder<V5ProviderInfo> purchaseInfoCallback = new FlagHolder<V5ProviderInfo>() {
        @Override
        public void onLoadStarted(LoadState state) {
            showLoading(true);
        }

        @Override
        public void onLoadFailed(LoadState state) {
            showLoading(false);
            TrackingEvents.trackError("PURCHASE_ERROR", String.valueOf(state.getError()));
            Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.message.nocontent"), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onLoadSucceeded(V5ProviderInfo providerInfo, LoadState state) {
            // An empty or null redirect URL is handled as a failure, so the same error tracking
            // and toast run as in onLoadFailed.
            if (TextUtils.isEmpty(providerInfo.getRedirectUrl())) {
                onLoadFailed(state);
                return;
            }
            showLoading(false);
            // The cookies for the configured mvpd server are pushed and the script interface is
            // added before loadUrl, so both are in place when the page starts loading.
            WebHelper.pushCookies(AppSettings.SettingValues.get("nl.service.mvpd", "server"));
            webView.addJavascriptInterface(new AndroidFunction(), "AndroidFunction");
            webView.loadUrl(providerInfo.getRedirectUrl());
            TrackingEvents.trackPurchaseStart(providerInfo.getMvpdId());
        }
    };

    private void checkSubscription() {
        mvpdPresenter.loadSubscription(new FlagHolder<UISubscription>() {
            @Override
            public void onLoadStarted(LoadState state) {
                showLoading(true);
            }

            @Override
            public void onLoadSucceeded(UISubscription subscription, LoadState state) {
                showLoading(false);
                // A successful load without a subscription shows the same message as a failed
                // load, and the page stays open.
                if (subscription.hasSubscription()) {
                    close();
                } else {
                    Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.p.android.noaccessaftermvpdloginmsgke"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLoadFailed(LoadState state) {
                showLoading(false);
                Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.p.android.noaccessaftermvpdloginmsgke"), Toast.LENGTH_LONG).show();
            }
        });
    }

    private class AndroidFunction {

        // Called by the purchase page's JavaScript, off the main thread.
        @JavascriptInterface
        public void WebViewCallback(final String dataType, final String status,
                                    final String mvpdId, final String message) {
            // All UI and presenter work is posted to the handler instead of being done here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Status is compared case-insensitively, so "SUCCESS" also counts. Any other
                    // value, including null, is tracked as an error, and the page's own message is
                    // shown.
                    if ("success".equalsIgnoreCase(status)) {
                        WebHelper.syncCookies(AppSettings.SettingValues.get("nl.service.mvpd", "server"));
                        checkSubscription();
                    } else {
                        TrackingEvents.trackError("PURCHASE_ERROR", "type:" + dataType + "/errorCode:" + mvpdId + "/message:" + message);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
