/*
 * Runs the MVPD sign-in flow inside one child container, R.id.fragment_content. It starts with the
 * provider list, then swaps in a web-view sign-in page or a detail page when the child fragment
 * reports a choice. When startLogin gets a non-empty params string, a background task passes it to
 * RequestExecutor, parses the reply into MvpdSignInInfo and packs the code plus two values into a
 * three-item list. On success the login is reported to APIManager and the subscription is loaded.
 * If there is no subscription, the user can continue to purchase, which fetches a redirect URL and
 * opens it with an ACTION_VIEW intent.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.MvpdSignInInfo;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.dialog.SimpleDialog;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5ProviderInfo;
import com.garlavo.app.core.service.web.NetworkHelper;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.template.R;
import com.garlavo.app.template.bean.UISubscription;
import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseMasterFragment;
import com.garlavo.common.parser.JsonParser;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.RequestExecutor;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.fragment.BaseFragment;
import com.garlavo.net.call.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * MvpdSignInProviderFragment casts getParentFragment() to MvpdSelectionListener, so this fragment
 * must be its parent for the provider list to report choices.
 */
public class MvpdSignInMasterFragment extends TigoBaseMasterFragment implements MvpdSignInProviderFragment.MvpdSelectionListener {

    /**
     * The presenter behind subscription and provider-info loads; it is released in onDestroyView.
     */
    MvpdSignInPresenter mvpdManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mvpd_sign_in_master, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance().trackRegister();
        // The first child is added without a back-stack entry, so popping the back stack always
        // returns to this provider list.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, new MvpdSignInProviderFragment())
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingEvents.trackPageView("START", "SIGN_IN");
    }

    @Override
    public void onStop() {
        TrackingEvents.trackPageView("STOP", "SIGN_IN");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mvpdManager.destroy();
        super.onDestroyView();
    }

    @Override
    public void onMvpdLogin(V5Mvpd mvpd, V5ProviderInfo providerInfo) {
        TrackingEvents.trackSignIn(mvpd.getId());
        // Both arguments are optional: with no arguments bundle, auto-play is false and the game
        // is null.
        boolean autoPlayAfterLogin = getArguments() != null && getArguments().getBoolean("ArgumentAutoPlayAfterLogin", false);
        UIGame game = getArguments() != null ? (UIGame) getArguments().getSerializable("ArgumentGame") : null;
        // replaceContent puts this page on the back stack, so Back or handleLoginError brings the
        // provider list back.
        replaceContent(MvpdSignInWebViewFragment.newInstance(providerInfo, autoPlayAfterLogin, game));
    }

    @Override
    public void onMvpdSelected(V5Mvpd mvpd) {
        replaceContent(MvpdOtherDetailFragment.newInstance(mvpd));
    }

    /**
     * The provider page reported a failed sign-in: the user is told, and the provider list is shown
     * again.
     */
    public void handleLoginError() {
        // Skipped when not attached, because getActivity() is then null and the child manager
        // cannot run transactions.
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.mvpd_login_error, Toast.LENGTH_LONG).show();
            // Pops the entry added by replaceContent; if the back stack is empty this does
            // nothing.
            getChildFragmentManager().popBackStack();
        }
    }

    private void replaceContent(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, fragment);
        // popBackStack() with no name pops the top entry whatever this name is, so the name only
        // matters to callers that pop by name.
        ft.addToBackStack("com.garlavo.app.core.ui.fragment.NMTBaseMasterFragment.back_stack.BACKABLE");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Allowing state loss lets the swap run even after onSaveInstanceState, for example when a
        // callback arrives while the activity is in the background; such a transaction can be lost
        // if state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * params is handed to RequestExecutor.execute unchanged. Null or empty input does nothing, and
     * otherwise the task starts after 1000 ms.
     */
    public void startLogin(final String params) {
        if (!TextUtils.isEmpty(params)) {
            this.postDelayed(1000, new Runnable() {
                @Override
                public void run() {
                    new MvpdLoginTask(params).execute();
                }
            });
        }
    }

    /**
     * onPrepare opens a non-cancelable loading dialog, doInBackground fetches and parses the
     * reply, and then onResult or onError closes the dialog.
     */
    private final class MvpdLoginTask extends BaseFragment.LoadTask {
        private Dialog loadingDialog;
        private String authCode;

        /**
         * MVPD Id for the user who has finished MVPD authN.
         *
         * When there is no subscription with the account, a "Continue Purchase" message is displayed.
         * When the user clicks on the "Continue Purchase" button, this MVPD ID is passed along when requesting the redirect URL.
         */
        private String mvpdId;

        MvpdLoginTask(String params) {
            this.authCode = params;
        }

        @Override
        protected void onResult(Object result, boolean isFromCache) {
            // doInBackground only ever returns fetchMvpdInfo's list, so this cast matches what
            // arrives.
            showResult((List<String>)result, isFromCache);
        }

        @Override
        protected Object doInBackground() throws RequestException, ParseException {
            return fetchMvpdInfo();
        }

        @Override
        protected boolean onPrepare(boolean isRefreshFromCloud) {
            loadingDialog = showLoadingDialog(getActivity());
            return true;
        }

        protected List<String> fetchMvpdInfo() throws RequestException, ParseException {
            // A RequestException or ParseException thrown here leaves doInBackground unhandled, so
            // it is handled by the base task rather than by showResult.
            MvpdSignInInfo info = JsonParser.parse(RequestExecutor.execute(authCode), MvpdSignInInfo.class);
            String code = info.getCode();
            // Kept on the task so showResult can pass it to loadSubscription, whatever the code
            // turns out to be.
            mvpdId = info.getMvpdId();

            // Always three entries, so showResult can read index 2 safely; entries may be null. On
            // success the list is [code, mvpdId, firstName], otherwise [code, error, description].
            List<String> list = new ArrayList<>(3);
            list.add(code);
            // The comparison ignores case, so "LoginSuccess" matches; a null code goes to the else
            // branch.
            if ("loginsuccess".equalsIgnoreCase(code)) {
                list.add(info.getMvpdId());
                list.add(info.getFirstName());
            } else {
                list.add(info.getError());
                list.add(info.getDescription());
            }
            return list;
        }

        @Override
        protected void onError(ApiError error, boolean isFromCache) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Any request failure shows the same configured "no content" text, and the flow stays
            // on the current page.
            Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.message.nocontent"), Toast.LENGTH_LONG).show();
        }

        protected void showResult(List<String> list, boolean isFromCache) {
            String code = list.get(0);
            // These names follow the success layout. On failure, slot 1 holds the error and slot 2
            // holds the description, which the "mvpderror" branch shows.
            String mvpd = list.get(1);
            String desc = list.get(2);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if ("loginsuccess".equalsIgnoreCase(code)) {
                // Sends the MVPD id and first name, with null in the first and last positions,
                // then checks the subscription for the id kept in mvpdId (the same value as slot
                // 1).
                APIManager.getDefault().mvpdLoginSuccess(null, mvpd, desc, null);
                loadSubscription(mvpdId);
            } else if ("mvpderror".equalsIgnoreCase(code)) {
                Toast.makeText(getActivity(), desc, Toast.LENGTH_LONG).show();
            } else {
                // Any other code, including null, shows the literal text "Error" and leaves the
                // user on the current page.
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Load subscription and display "Continue Purchase"
     */

    private void loadSubscription(final String mvpdId) {
        // The anonymous callback's dialog field is shared with the nested provider-info callback
        // below, so each one can close the other's dialog.
        mvpdManager.loadSubscription(new FlagHolder<UISubscription>() {

            Dialog dialog;

            @Override
            public void onLoadStarted(LoadState task) {
                dialog = showLoadingDialog(getActivity());
            }

            @Override
            public void onLoadSucceeded(UISubscription result, LoadState task) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A null result is handled like a failed load: the same message is shown and the
                // user goes back.
                if (result == null) {
                    onLoadFailed(task);
                    return;
                }
                //user has already purchased any subscription
                if (result.hasSubscription()) {
                    goBack();
                } else {
                    //user has no subscription, but it has logged into the MVPD.
                    if (NetworkHelper.isOnline()) {
                        SimpleDialog.show(new SimpleDialog(getActivity()) {
                            @Override
                            public String getTitle(Resources res) {
                                return AppSettings.SettingValues.strings.get("nl.ui.alert");

                            }

                            @Override
                            public String getMessage(Resources res) {
                                return AppSettings.SettingValues.strings.get("nl.p.mvpd.continue_purchase");
                            }

                            @Override
                            public String getPositiveText(Resources res) {
                                return AppSettings.SettingValues.strings.get("nl.ui.continue");
                            }

                            @Override
                            public String getNegativeText(Resources res) {
                                return AppSettings.SettingValues.strings.get("nl.ui.cancel");
                            }

                            @Override
                            public void onPositiveClick(DialogInterface dialogInterface) {
                                // A new V5Mvpd carrying only the id from the sign-in reply is
                                // enough to request the redirect URL.
                                V5Mvpd mvpd = new V5Mvpd();
                                mvpd.setId(mvpdId);
                                mvpdManager.loadProviderInfo(mvpd, true, new FlagHolder<V5ProviderInfo>() {
                                    @Override
                                    public void onLoadStarted(LoadState task) {
                                        // The outer onLoadStarted has already set dialog, but it was
                                        // dismissed in onLoadSucceeded, so a new one opens here.
                                        if (null == dialog || !dialog.isShowing()) {
                                            dialog = showLoadingDialog(getActivity());
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(LoadState task) {
                                        if (null != dialog && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.message.nocontent"), Toast.LENGTH_LONG).show();
                                        // Only failure leaves sign-in here; on success the
                                        // fragment stays in place while the redirect URL opens.
                                        goBack();
                                    }

                                    @Override
                                    public void onLoadSucceeded(V5ProviderInfo result, LoadState task) {
                                        if (null != dialog && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        TrackingEvents.trackSignIn(mvpdId);
                                        TrackingEvents.trackPurchaseStart(mvpdId);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // startActivity throws ActivityNotFoundException if no
                                        // installed app handles this URI.
                                        intent.setData(Uri.parse(result.getRedirectUrl()));
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog) {
                                // Declining the purchase offer leaves sign-in the same way as
                                // having a subscription does.
                                goBack();
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.p.android.noaccessaftermvpdloginmsgke"), Toast.LENGTH_LONG).show();
                        goBack();
                    }
                }
            }

            @Override
            public void onLoadFailed(LoadState task) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.p.android.noaccessaftermvpdloginmsgke"), Toast.LENGTH_LONG).show();
                goBack();
            }
        });
    }

    /**
     * Unlike the provider list's version, this dialog cannot be cancelled, so the user cannot
     * dismiss it while the login task or subscription load is running.
     */
    private Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.ProgressDialogStyle);
        dialog.setCancelable(false);
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_mvpd_info_loading, null, false));
        dialog.show();
        return dialog;
    }
}
