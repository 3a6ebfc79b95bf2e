/*
 * Drives MVPD sign-in data: the provider list, details for one chosen provider, the login itself
 * and the resulting subscription status. Each load wraps its work in a LoadTask that reports to
 * the caller's LoaderCallback, and the presenter keeps the latest task of each kind in its own
 * field so a repeat request cancels the pending one. Both provider-info methods share
 * providerInfoTask, so either one cancels the other. Provider data comes from mvpdService, set by
 * MvpdSignInPresenterMembersInjector, while the subscription check calls APIManager.getDefault()
 * directly.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.MvpdRepository;
import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5ProviderInfo;
import com.garlavo.app.core.service.web.MvpdLoginListener;
import com.garlavo.app.template.bean.UISubscription;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInProviderFragment;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;
import com.garlavo.services.ServiceException;
import com.garlavo.services.response.NLSSubscriptionsResponse;

import java.util.ArrayList;
import java.util.List;

public class MvpdSignInPresenter extends BaseDataLoader {

    /* package */ MvpdRepository mvpdService;

    private MvpdListTask providersTask;
    private ProviderInfoTask providerInfoTask;
    private SubscriptionTask subscriptionTask;

    public MvpdSignInPresenter(Context context, Request request) {
        super(context, request);
    }


    public void loadProviders(LoaderCallback<List<MvpdSignInProviderFragment.MvpdItem>> callback) {
        if (providersTask != null) {
            providersTask.cancel();
        }
        providersTask = new MvpdListTask(callback);
        providersTask.execute();
    }

    /**
     * A null mvpd is ignored without cancelling a provider-info task that is still pending.
     */
    public void loadProviderInfo(V5Mvpd mvpd, boolean isStandaloneApp,
                                 LoaderCallback<V5ProviderInfo> callback) {
        if (mvpd != null) {
            cancelProviderInfo();
            providerInfoTask = new ProviderInfoTask(mvpd, isStandaloneApp, callback);
            providerInfoTask.execute();
        }
    }

    /**
     * Uses the registration lookup instead of either lookup chosen by loadProviderInfo; a null
     * mvpd is ignored the same way.
     */
    public void loadProviderInfoForMvpd(V5Mvpd mvpd, LoaderCallback<V5ProviderInfo> callback) {
        if (mvpd != null) {
            cancelProviderInfo();
            providerInfoTask = new ProviderInfoLookupTask(mvpd, callback);
            providerInfoTask.execute();
        }
    }
    /**
     * Calls mvpdLogin directly with no task, so nothing is tracked or cancelled and the listener
     * gets whatever mvpdLogin reports.
     */
    public void signIn(V5ProviderInfo mvpd, WebView webView, MvpdLoginListener callback) {
        mvpdService.mvpdLogin(mvpd, webView, callback);
    }


    /**
     * A null callback skips the load entirely and leaves any earlier subscription task running.
     */
    public void loadSubscription(LoaderCallback<UISubscription> callback) {
        if (callback != null) {
            if (subscriptionTask != null) {
                subscriptionTask.cancel();
            }
            subscriptionTask = new SubscriptionTask(callback);
            subscriptionTask.execute();
        }
    }

    /**
     * Cancels but keeps the reference, so a later call cancels the same task again.
     */
    public void cancelProviderInfo() {
        if (providerInfoTask != null) {
            providerInfoTask.cancel();
        }
    }

    private final class MvpdListTask extends LoadTask {

        @Override
        protected Object loadInBackground() {
            return fetchProviders();
        }

        MvpdListTask(LoaderCallback<List<MvpdSignInProviderFragment.MvpdItem>> callback) {
            super(callback);
        }


        // Providers "tigom" and "tigoh" are listed first, followed by all others.
        protected List<MvpdSignInProviderFragment.MvpdItem> fetchProviders() {
            // A null or empty provider list yields null, not an empty list. Otherwise three passes
            // over the same list keep source order within each group and compare ids
            // case-insensitively: ids [a, TIGOH, tigom] give [tigom, TIGOH, a]. A null id matches
            // neither name and lands in the last group. Every item gets the same first argument,
            // 1.
            List<V5Mvpd> mvpds = mvpdService.getMvpdList();
            List<MvpdSignInProviderFragment.MvpdItem> items = null;
            if (mvpds != null && !mvpds.isEmpty()) {
                items = new ArrayList<>();
                for (V5Mvpd item : mvpds) {
                    if ("tigom".equalsIgnoreCase(item.getId())) {
                        items.add(new MvpdSignInProviderFragment.MvpdItem(1, item));
                    }
                }
                for (V5Mvpd item : mvpds) {
                    if ("tigoh".equalsIgnoreCase(item.getId())) {
                        items.add(new MvpdSignInProviderFragment.MvpdItem(1, item));
                    }
                }

                for (V5Mvpd item : mvpds) {
                    if (!"tigom".equalsIgnoreCase(item.getId()) && !"tigoh".equalsIgnoreCase(item.getId()))  {
                        items.add(new MvpdSignInProviderFragment.MvpdItem(1, item));
                    }
                }
            }
            return items;
        }
    }

    private class ProviderInfoTask extends LoadTask {

        @Override
        protected Object loadInBackground() {
            return fetchProviderInfo();
        }

        ProviderInfoTask(V5Mvpd mvpd, boolean isStandaloneApp, LoaderCallback<V5ProviderInfo>
                callback) {
            super(callback);
            this.mvpd = mvpd;
            // Stored as authenticated: true asks getProviderInfo, false asks
            // getProviderInfoWithoutLogin.
            this.authenticated = isStandaloneApp;
        }

        protected V5ProviderInfo fetchProviderInfo() {
            return authenticated ? mvpdService.getProviderInfo(mvpd)
                    : mvpdService.getProviderInfoWithoutLogin(mvpd);
        }


        /**
         * Protected so the override in ProviderInfoLookupTask can read it.
         */
        protected V5Mvpd mvpd;
        private boolean authenticated;
    }

    private class ProviderInfoLookupTask extends ProviderInfoTask {

        @Override
        protected Object loadInBackground() {
            return fetchProviderInfo();
        }

        ProviderInfoLookupTask(V5Mvpd mvpd, LoaderCallback<V5ProviderInfo> callback) {
            // The false value only satisfies the parent constructor; the overridden
            // fetchProviderInfo never reads authenticated.
            super(mvpd, false, callback);
        }

        @Override
        protected V5ProviderInfo fetchProviderInfo() {
            return mvpdService.getRegisterProviderInfo(mvpd);
        }
    }

    private final class SubscriptionTask extends LoadTask {

        @Override
        protected Object loadInBackground() {
            return fetchSubscription();
        }

        SubscriptionTask(LoaderCallback<UISubscription> callback) {
            super(callback);
        }


        protected UISubscription fetchSubscription() {
            Log.d("MVPD_LOGIN", "Step4: mvpd subscription:");
            NLSSubscriptionsResponse nlsSubscriptionsResponse;
            try {
                // A ServiceException is printed and turns into a null result for the callback;
                // unchecked exceptions still propagate out of the task.
                nlsSubscriptionsResponse = APIManager.getDefault().getMvpdSubscription();
            } catch (ServiceException e) {
                e.printStackTrace();
                return null;
            }
            Log.d("MVPD_LOGIN", "Step4: code=" + nlsSubscriptionsResponse.getCode() + ",hasSubscription=" + (nlsSubscriptionsResponse.getMvpdSubs() != null));
            UISubscription subscription = new UISubscription();
            subscription.setCode(nlsSubscriptionsResponse.getCode());
            // The subscription counts as present whenever getMvpdSubs returns non-null.
            subscription.setHasSubscription(nlsSubscriptionsResponse.getMvpdSubs() != null);
            Log.d("MVPD_LOGIN", "--------------Step 4 done———————");
            // On every successful check, the user's first name and the same subscription flag go
            // to analytics before the result is returned.
            com.garlavo.app.core.application.manager.impl.AnalyticsManager.getInstance()
                    .identifyUser(APIManager.getDefault().getUserFirstName(), nlsSubscriptionsResponse.getMvpdSubs() != null);
            return subscription;
        }
    }

}
