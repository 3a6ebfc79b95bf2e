/*
 * Runs a provider sign-in inside a WebView and then decides where the user goes next.
 * onViewCreated reads the provider info and the optional game from the arguments, then hands the
 * WebView and mvpdLoginListener to the presenter. Page script reports its result through
 * AndroidFunction, which posts it to that listener. A successful login loads the subscription:
 * with access the parent closes; otherwise the flow either loads a purchase page into the same
 * WebView via providerInfoCallback, or shows a no-access message and closes. The presenter must be
 * set before onViewCreated and is released in onDetach.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5ProviderInfo;
import com.garlavo.app.core.service.web.MvpdLoginListener;
import com.garlavo.app.core.service.web.WebHelper;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.fragment.NMTBaseFragment;
import com.garlavo.app.template.R;
import com.garlavo.app.template.bean.UISubscription;
import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.ViewUtil;

public class MvpdSignInWebViewFragment extends TigoBaseFragment implements WebHelper.LoadingListener {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * The argument keys are read back in onViewCreated. The game is stored only when it is
     * non-null, so a missing game reads back as null.
     */
    public static MvpdSignInWebViewFragment newInstance(V5ProviderInfo providerInfo, boolean autoPlayAfterLogin, UIGame game) {
        MvpdSignInWebViewFragment fragment = new MvpdSignInWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArgumentProviderInfo", providerInfo);
        bundle.putBoolean("ArgumentAutoPlayAfterLogin", autoPlayAfterLogin);
        if (game!=null) {
            bundle.putSerializable("ArgumentGame", game);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be non-null when onViewCreated runs; onDetach destroys it and clears it.
     */
    MvpdSignInPresenter presenter;
    private UIGame game;
    /**
     * It is built with no looper argument, so it posts to the looper of the thread that creates
     * the fragment. It is used to defer closing the parent until the current callback has
     * returned.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mvpd_sign_in_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        game = (UIGame) getArguments().getSerializable("ArgumentGame");
        // The provider info is required: its redirect URL is logged before sign-in starts, so a
        // missing entry fails here.
        V5ProviderInfo info = (V5ProviderInfo) getArguments().getSerializable("ArgumentProviderInfo");
        webView = (WebView) view.findViewById(R.id.signin_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.signin_webview_loading);

        // Passing this as the loading listener routes page-load progress to showLoading.
        WebHelper.setupWebView(webView, this);

        Log.d("MVPD_LOGIN", "--------------MVPD Login Flow: Step 2--------------");
        Log.d("MVPD_LOGIN", "Step2: call " + info.getRedirectUrl());
        presenter.signIn(info, webView, mvpdLoginListener);
        Log.d("MVPD_LOGIN", "--------------Step 2 done--------------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void showLoading(boolean loading) {
        ViewUtil.setVisible(progressBar, loading);
    }

    /**
     * Calls coming from AndroidFunction reach these methods through its Handler, not on the
     * WebView's calling thread.
     */
    MvpdLoginListener mvpdLoginListener = new MvpdLoginListener() {

        @Override
        public void onLoginSuccess(String dataType, final String mvpdId, final String mvpdName) {
            Log.d("MVPD_LOGIN", "--------------MVPD Login Flow: Step 3--------------");
            Log.d("MVPD_LOGIN", "Step3: type:" + dataType + "/mvpdId:" + mvpdId + "/firstName:" + mvpdName);
            Log.d("MVPD_LOGIN", "--------------Step 3 done--------------");

            // Clears the spinner left over from page loading; the subscription load turns it back
            // on in onLoadStarted.
            showLoading(false);

            presenter.loadSubscription(new FlagHolder<UISubscription>() {
                @Override
                public void onLoadStarted(LoadState error) {
                    showLoading(true);
                    Log.d("MVPD_LOGIN", "--------------MVPD Login Flow: Step 4--------------");
                }

                @Override
                public void onLoadSucceeded(UISubscription subscription, LoadState error) {
                    showLoading(false);
                    // An active subscription ends the flow. The close is posted rather than
                    // called, so the parent closes after this load callback finishes.
                    if (subscription.hasSubscription()) {
                        if (getParentFragment() instanceof MvpdSignInMasterFragment) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((MvpdSignInMasterFragment) getParentFragment()).close();
                                }
                            });
                        }
                    } else {
                        // Without a subscription, a purchase is offered only when purchase is
                        // enabled and the provider id equals "tigoo", ignoring case. Every other
                        // provider gets the no-access message.
                        if (WebHelper.isMvpdPurchaseEnabled() && "tigoo".equalsIgnoreCase(mvpdId)){
                            // For a game flagged as free with registration, signing in is enough,
                            // so the surrounding NMTBaseFragment is closed instead of starting a
                            // purchase.
                            if (game != null && game.isFreeNeedRegister()) {
                                if (getParentFragment() instanceof NMTBaseFragment) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((NMTBaseFragment) getParentFragment()).close();
                                        }
                                    });
                                }
                            } else {
                                // Only the id is set on this V5Mvpd. The presenter's answer
                                // arrives in providerInfoCallback, which loads the purchase page
                                // into this same WebView.
                                V5Mvpd mvpd = new V5Mvpd();
                                mvpd.setId(mvpdId);
                                presenter.loadProviderInfo(mvpd, true, providerInfoCallback);
                            }
                        } else {
                            Toast.makeText(getActivity(), AppSettings.SettingValues.Strings.get("nl.p.android.noaccessaftermvpdloginmsgke"), Toast.LENGTH_LONG).show();
                            if (getParentFragment() instanceof MvpdSignInMasterFragment) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((MvpdSignInMasterFragment) getParentFragment()).close();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(LoadState error) {
                    // A failed subscription lookup is treated like having no access: the same
                    // message and the same close of the master fragment.
                    showLoading(false);
                    Toast.makeText(getActivity(), AppSettings.SettingValues.Strings.get("nl.p.android.noaccessaftermvpdloginmsgke"), Toast.LENGTH_LONG).show();
                    if (getParentFragment() instanceof MvpdSignInMasterFragment) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((MvpdSignInMasterFragment) getParentFragment()).close();
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onLoginError(String dataType, String errorCode, String message) {
            Log.d("MVPD_LOGIN", "--------------MVPD Login Flow: Step 3--------------");
            String msg = "type:" + dataType + "/errorCode:" + errorCode + "/message:" + message;
            TrackingEvents.trackError("LOGIN_ERROR", msg);
            Log.d("MVPD_LOGIN", "Step3 Error: " + msg);
            Log.d("MVPD_LOGIN", "--------------Step 3 done--------------");
            // The error is always tracked and logged, but only a MvpdSignInMasterFragment parent
            // is told about it.
            if(getParentFragment() instanceof MvpdSignInMasterFragment) {
                ((MvpdSignInMasterFragment) getParentFragment()).handleLoginError();
            }
        }
    };

    /**
     * Handles the provider info loaded for the purchase step that follows a login without a
     * subscription.
     */
    private final FlagHolder<V5ProviderInfo> providerInfoCallback = new FlagHolder<V5ProviderInfo>() {

        @Override
        public void onLoadStarted(LoadState error) {
            showLoading(true);
        }

        @Override
        public void onLoadFailed(LoadState error) {
            showLoading(false);
            TrackingEvents.trackError("PURCHASE_ERROR", error.toString());
            Toast.makeText(getActivity(), AppSettings.SettingValues.Strings.get("nl.message.nocontent"), Toast.LENGTH_LONG).show();
        }

        @Override
        @TargetApi(21)
        public void onLoadSucceeded(V5ProviderInfo providerInfo, LoadState error) {
            showLoading(false);
            // Nothing loads unless the view still exists and a non-empty redirect URL came back;
            // otherwise only the spinner is hidden.
            if (webView != null && providerInfo != null && !TextUtils.isEmpty(providerInfo.getRedirectUrl())) {
                // setAcceptThirdPartyCookies exists from API 21 onward, which matches the
                // @TargetApi on this method; older versions skip the call.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }

                // Cookies for the server set under "nl.service.mvpd" are pushed before the page
                // loads. WebViewCallback syncs them again after a successful login.
                WebHelper.pushCookies(AppSettings.SettingValues.get("nl.service.mvpd", "server"));
                // Stops whatever the WebView is still loading before the purchase page replaces
                // it.
                webView.stopLoading();
                // A WebView exposes an added interface only to pages loaded after the call, so it
                // is registered before loadUrl. Page script reaches it under the name
                // AndroidFunction.
                webView.addJavascriptInterface(new AndroidFunction(mvpdLoginListener), "AndroidFunction");
                webView.loadUrl(providerInfo.getRedirectUrl());
                TrackingEvents.trackPurchaseStart(providerInfo.getMvpdId());
            }
        }
    };

    private class AndroidFunction {

        private MvpdLoginListener listener;
        private Handler handler;

        public AndroidFunction(MvpdLoginListener listener) {
            this.listener = listener;
            // Posts go to the looper of the thread that builds the bridge, not to the thread the
            // WebView uses for its calls.
            handler = new Handler();
        }

        // Called by the sign-in page's JavaScript; results are handed back on the main thread.
        @JavascriptInterface
        public void WebViewCallback(final String dataType, final String status,
                                    final String mvpdId, final String mvpdName) {
            // Only a status equal to "success", ignoring case, counts as a login. Any other value,
            // null included, takes the error path.
            if ("success".equalsIgnoreCase(status)) {
                WebHelper.syncCookies(AppSettings.SettingValues.get("nl.service.mvpd", "server"));
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoginSuccess(dataType, mvpdId, mvpdName);
                        }
                    });
                }
            } else {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoginError(dataType, mvpdId, mvpdName);
                        }
                    });
                }
            }
        }
    }
}
