/*
 * Manages the signed-in state of a TV-provider account and makes the blocking calls to the app's
 * back-end services and feeds. Sign-in works in three ways: mvpdLogin loads the provider page in a
 * WebView, which calls back through AndroidFunction; mvpdAutoLogin signs in again at launch using
 * the stored provider id and refresh token; and mvpdLoginSuccess records the result. The linkUser
 * field is the single marker of being linked, and the provider id and token are kept in shared
 * preferences. CheckGamesTask polls check_games on an interval and can log the device out when the
 * server no longer sees a session. Listener callbacks from sign-in and sign-out are posted through
 * the handler.
 */
package com.garlavo.app.core.application.manager.impl;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.volley.toolbox.RequestFuture;
import com.garlavo.app.core.util.ServerTimeManager;
import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.app.core.bean.MvpdSignInInfo;
import com.garlavo.app.core.user.UserIdentity;
import com.garlavo.app.core.service.bean.V5GamesScoreboard;
import com.garlavo.app.core.service.bean.V5HeadLine;
import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5Mvpds;
import com.garlavo.app.core.service.bean.V5ProviderInfo;
import com.garlavo.app.core.service.bean.V5SportsLeagues;
import com.garlavo.app.core.service.web.MvpdLoginListener;
import com.garlavo.app.core.service.web.WebHelper;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.common.CookieHelper;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.common.parser.JsonParser;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.RequestExecutor;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.LocaleStore;
import com.garlavo.services.NLSException;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.ServiceResponse;
import com.garlavo.services.request.CheckGamesRequest;
import com.garlavo.services.request.EndSessionRequest;
import com.garlavo.services.request.GamesRequest;
import com.garlavo.services.request.RefreshSessionRequest;
import com.garlavo.services.request.SubscriptionsRequest;
import com.garlavo.services.request.UserRequest;
import com.garlavo.services.response.NLSCheckGamesResponse;
import com.garlavo.services.response.NLSEndSessionResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;
import com.garlavo.net.call.ApiError;
import com.garlavo.toolkit.util.SettingParser;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.urbanairship.UAirship;

import okhttp3.FormBody;
import okhttp3.Request;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

public class APIManager extends AppManager {

    /**
     * Looks up the shared instance registered under "app.manager.nlservice" and casts it, so it
     * fails if another type is registered there.
     */
    public static APIManager getDefault() {
        return (APIManager) AppModule.ModuleRegistry.get("app.manager.nlservice");
    }

    /**
     * Created with Handler() in the constructor, so it posts to the Looper of the thread that
     * built this manager; sign-in and sign-out callbacks run there.
     */
    private Handler handler;
    private Set<OnDeviceLinkingChangedListener> deviceLinkingListeners;
    private Set<OnCheckGamesRefreshListener> checkGamesListeners;
    private CheckGamesTask checkGamesTask;
    /**
     * Set only by mvpdAutoLogin, when check_games returns the code "failedgeo"; while it is true,
     * auto sign-in is skipped.
     */
    private boolean appBlocked;
    /**
     * Non-null exactly while the device is linked; isDeviceLinking, hasSubscription and the
     * polling task all test it.
     */
    private LinkUser linkUser;
    /**
     * Filled by getMvpdSubscription and dropped by clearSession, so hasSubscription only reflects
     * the latest fetch made while linked.
     */
    private NLSSubscriptionsResponse subscriptions;

    public APIManager() {
        handler = new Handler();
    }

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);
        initSession();
    }

    /**
     * The device starts signed out; the provider web page's cookie sync is made ready for the
     * sign-in (mvpdAutoLogin signs in again at launch from what was stored).
     */
    private void initSession() {
        CookieSyncManager.createInstance(getApplication());
    }

    /**
     * The set is created lazily on first registration. A LinkedHashSet keeps listeners in
     * registration order and ignores a second add of the same listener. It locks the same monitor
     * as notifyDeviceLinkingChanged, so the set never changes mid-iteration; null listeners are
     * ignored.
     */
    public void registerOnDeviceLinkingChangedListener(OnDeviceLinkingChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (deviceLinkingListeners == null) {
                    deviceLinkingListeners = new LinkedHashSet<>();
                }
                deviceLinkingListeners.add(listener);
            }
        }
    }

    public void unregisterOnDeviceLinkingChangedListener(OnDeviceLinkingChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (deviceLinkingListeners != null) {
                    deviceLinkingListeners.remove(listener);
                }
            }
        }
    }

    /**
     * Same lazy, ordered, duplicate-free scheme as the device-linking listeners, guarded by the
     * same lock as notifyCheckGamesRefresh.
     */
    public void registerOnCheckGamesRefreshListener(OnCheckGamesRefreshListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (checkGamesListeners == null) {
                    checkGamesListeners = new LinkedHashSet<>();
                }
                checkGamesListeners.add(listener);
            }
        }
    }

    public void unregisterOnCheckGamesRefreshListener(OnCheckGamesRefreshListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (checkGamesListeners != null) {
                    checkGamesListeners.remove(listener);
                }
            }
        }
    }

    /**
     * A null provider is reported straight to the callback with "no provider" and does not touch
     * the WebView. Otherwise, cookies for the provider server are pushed first. The bridge is then
     * added under the name "AndroidFunction" before loadUrl, so the page can call WebViewCallback
     * once sign-in ends.
     */
    public void mvpdLogin(V5ProviderInfo provider, WebView webView, MvpdLoginListener callback) {
        if (provider == null) {
            if (callback != null) {
                callback.onLoginError(null, "no provider", "provider should not be null");
            }
        } else {
            WebHelper.pushCookies(AppSettings.SettingValues.get("nl.service.mvpd", "server"));
            webView.addJavascriptInterface(new AndroidFunction(callback), "AndroidFunction");
            webView.loadUrl(provider.getRedirectUrl());
        }
    }

    /**
     * Blocking: it runs check_games and may also run the refresh-token request and
     * SubscriptionsRequest, so it must run off the thread that delivers the network responses.
     * Nothing happens unless the app is not geo-blocked and a provider id is stored.
     */
    public void mvpdAutoLogin() throws RequestException, ParseException, NLSException {
        NLSCheckGamesResponse response = execute(new CheckGamesRequest());
        if (response != null) {
            try {
                // If the server date fails to parse, the server time is left unchanged and sign-in
                // carries on.
                setServerTime(parseServerDate(response.getCurrentDate()));
            } catch (Exception e) {
            }
            appBlocked = TextUtils.equals("failedgeo", response.getCode());
            String mvpdId = getStoredMvpdId();
            // check the configured media provided account
            if (!appBlocked && !TextUtils.isEmpty(mvpdId)) {
                // if check_games is logged in?
                boolean linked = response.isLoggedIn();
                MvpdSignInInfo signinInfo = null;
                if (!linked) {
                    // if we have oauth refresh token?
                    // try re-oauth from mvpd
                    signinInfo = getMvpdSignInInfo(mvpdId);
                    // Linked only when the provider answers with the code "loginsuccess", compared
                    // ignoring case. A null sign-in info, from a missing token, counts as not
                    // linked.
                    linked = signinInfo != null && "loginsuccess".equalsIgnoreCase(signinInfo.getCode());
                }
                if (linked) {
                    // When check_games already reports logged in, no sign-in info exists, so the
                    // name comes from any current linkUser's firstName, or is null.
                    String userName = signinInfo != null ? signinInfo.getUserName() : (linkUser != null ? linkUser.firstName : null);
                    mvpdLoginSuccess(null, mvpdId, userName, null);
                    // Subscriptions are fetched before identifyUser so that hasSubscription sees
                    // the fresh result.
                    getMvpdSubscription();
                    AnalyticsManager.getInstance().identifyUser((signinInfo != null ? signinInfo.getFirstName() : null), hasSubscription());
                }
            }
        }
    }

    /**
     * Returns null when there is no provider id or no stored refresh token. Otherwise it exchanges
     * the token at /secure/oauth/<mvpdId> on the secure server and parses the reply.
     */
    private MvpdSignInInfo getMvpdSignInInfo(String mvpdId) throws RequestException, ParseException {
        if (!TextUtils.isEmpty(mvpdId)) {
            String token = getStoredOauthToken();
            if (!TextUtils.isEmpty(token)) {
                String url = AppSettings.SettingValues.get("nl.service.app.secure")
                        + "/secure/oauth/" + mvpdId + "?format=xml" + "&refreshtoken=" + token;
                return JsonParser.parse(RequestExecutor.execute(url), MvpdSignInInfo.class);
            }
        }
        return null;
    }

    /**
     * Returns true only when EndSessionRequest succeeds. Local state is then cleared in this
     * order: the session, including the stored id and token; the push named user; the provider's
     * own logout URL if the reply gives one; the cookies; and the analytics flush. Listeners are
     * told last, on the handler thread.
     */
    public boolean mvpdLogout() throws NLSException {
        boolean result = false;
        NLSEndSessionResponse response = execute(new EndSessionRequest());
        if (response != null && response.isSuccess()) {
            clearSession(true);
            // reset the push named user of this device
            if (UAirship.isFlying()) {
                UAirship.shared().getNamedUser().setId(null);
            }
            // call mvpd logout url from backend
            Map<String, String> params = response.getData();
            if (params != null && !TextUtils.isEmpty(params.get("mvpdLogoutUrl"))) {
                try {
                    // A failed provider logout call is only logged; the local sign-out still
                    // completes.
                    RequestExecutor.execute(params.get("mvpdLogoutUrl"));
                } catch (RequestException e) {
                    e.printStackTrace();
                }
            }
            WebHelper.clearCookies();
            AnalyticsManager.getInstance().flush();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDeviceLinkingChanged(false);
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * With removeStored false, which the polling kick-off uses, the stored provider id and token
     * stay, so a later mvpdAutoLogin can sign in again. Logout passes true to erase them as well.
     */
    private void clearSession(boolean removeStored) {
        linkUser = null;
        subscriptions = null;
        if (removeStored) {
            storeMvpdLoginName(null);
            storeOauthToken(null);
        }
    }

    /**
     * isDeviceLinking() is read for each listener at call time, so listeners see the state that
     * was set just before the notice. With sessionKickoff true, each listener also gets
     * onSessionKickoff right after its linking change.
     */
    private void notifyDeviceLinkingChanged(boolean sessionKickoff) {
        synchronized (this) {
            if (deviceLinkingListeners != null && deviceLinkingListeners.size() > 0) {
                for (OnDeviceLinkingChangedListener listener : deviceLinkingListeners) {
                    listener.onDeviceLinkingChanged(isDeviceLinking(), linkUser);
                    if (sessionKickoff) {
                        listener.onSessionKickoff();
                    }
                }
            }
        }
    }

    private void notifyCheckGamesRefresh() {
        synchronized (this) {
            if (checkGamesListeners != null && checkGamesListeners.size() > 0) {
                for (OnCheckGamesRefreshListener listener : checkGamesListeners) {
                    listener.onRefresh();
                }
            }
        }
    }

    /**
     * Returns the JSESSIONID cookie value stored for the secure service host, or null when that
     * cookie is absent.
     */
    public String getCastSessionID() {
        List<HttpCookie> cookieList = CookieHelper.getCookies(URI.create(AppSettings.SettingValues.get("nl.service.app.secure")));
        if (cookieList != null && !cookieList.isEmpty()) {
            for (HttpCookie httpCookie : cookieList) {
                if (TextUtils.equals(httpCookie.getName(), "JSESSIONID")) {
                    return httpCookie.getValue();
                }
            }
        }
        return null;
    }

    private void setServerTime(Date date) {
        ServerTimeManager.getInstance().setServerTime(date);
    }

    public String getUserName() {
        return linkUser != null ? linkUser.userName : null;
    }

    public String getUserFirstName() {
        return linkUser != null ? linkUser.firstName : null;
    }

    public boolean isDeviceLinking() {
        return linkUser != null;
    }

    /**
     * With no task running, or with restart true, any old task is cancelled and a new one starts.
     * Otherwise only the filters of the running task change. The poll interval is the
     * "sessionPoll" setting in seconds, defaulting to 300, so 300 * 1000 gives 300000 ms.
     */
    public void startCheckGames(List<String> sportFilters, List<String> leagueFilters, List<String> teamFilters, boolean restart) {
        if (checkGamesTask == null || restart) {
            if (checkGamesTask != null) {
                checkGamesTask.cancel();
            }
            long interval = SettingParser.parseLong(AppSettings.SettingValues.get("nl.service.interval", "sessionPoll"), 300L) * 1000L;
            checkGamesTask = new CheckGamesTask(sportFilters, leagueFilters, teamFilters);
            checkGamesTask.start(interval);
        } else {
            checkGamesTask.updateFilters(sportFilters, leagueFilters, teamFilters);
        }
    }

    public boolean isAppBlocked() {
        return appBlocked;
    }

    /**
     * Blocking HTTP call: posts the long link as the form field "url" to shortServer and returns
     * the "url" string from the JSON reply. Failures surface as IOException or JSONException.
     */
    public String getShortShareLink(String inputLink, String shortServer) throws IOException, JSONException {
        FormBody body = new FormBody.Builder().add("url", inputLink).build();
        Request request = new Request.Builder().url(shortServer)
                .post(body)
                .header("Content-type", "application/json")
                .build();
        return JSONObjectInstrumentation.init(NetworkClient.getHttpClient().newCall(request).execute().body().string())
                .getString("url");
    }

    /**
     * Server dates are read in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS as US/Eastern local time.
     */
    private Date parseServerDate(String date) {
        return LocaleStore.DateFormats.parse(date, "yyyy-MM-dd'T'HH:mm:ss.SSS", TimeZone.getTimeZone("US/Eastern"));
    }

    public List<V5HeadLine> getHeadLines() throws RequestException, ParseException, JSONException {
        // The feed is a JSON array. Each element is taken as text and parsed on its own into a
        // V5HeadLine, so the list keeps the feed's order.
        JSONArray array = JSONArrayInstrumentation.init(RequestExecutor.execute(AppSettings.SettingValues.get("nl.feed.news")));
        List<V5HeadLine> headLines = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String json = array.getString(i);
            V5HeadLine headLine = JsonParser.parse(json, V5HeadLine.class);
            headLines.add(headLine);
        }
        return headLines;
    }

    public V5SportsLeagues getSportsLeagues() throws RequestException, ParseException {
        return JsonParser.parse(RequestExecutor.execute(AppSettings.SettingValues.get("nl.feed.leagues")), V5SportsLeagues.class);
    }

    public V5GamesScoreboard getScoreboard() throws RequestException, ParseException {
        // Returns null without a request when no scoreboard feed URL is configured.
        return !TextUtils.isEmpty(AppSettings.SettingValues.get("nl.feed.scoreboard")) ?
                JsonParser.parse(RequestExecutor.execute(AppSettings.SettingValues.get("nl.feed.scoreboard")), V5GamesScoreboard.class) : null;
    }

    /**
     * Runs any service request synchronously. GamesRequest, SubscriptionsRequest and UserRequest
     * get a fresh random "log" parameter on each call. The request is put on the shared Volley
     * queue, and future.get() blocks until Volley delivers a result or an error. Interruption or a
     * delivered error becomes NLSException, and the result passes through the request's own
     * checkResponse.
     */
    public static <T extends ServiceResponse> T execute(NLSRequest<T> service) throws NLSException {
        if (service instanceof GamesRequest || service instanceof SubscriptionsRequest || service instanceof UserRequest) {
            service.putParam("log", UUID.randomUUID().toString());
        }
        RequestFuture<T> future = RequestFuture.newFuture();
        ServiceRequest<T> request = new ServiceRequest<>(service, future, future);
        NetworkClient.getRequestQueue().add(request);
        try {
            return service.checkResponse(future.get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            throw new NLSException(e);
        }
    }

    public List<V5Mvpd> getMvpdAvailableList() throws RequestException, ParseException {
        // Fetches the provider list and keeps only the available providers, resolving their images
        // against the configured image base.
        return JsonParser.parse(RequestExecutor.execute(AppSettings.SettingValues.get("nl.service.mvpd", "list")), V5Mvpds.class)
                .getAvailableMVPDs(AppSettings.SettingValues.get("nl.service.mvpd", "images"));
    }

    public V5ProviderInfo getMvpdProviderInfo(V5Mvpd mvpd, boolean purchase) throws RequestException, ParseException {
        String url = mvpd.getMVPDOauthUrl(AppSettings.SettingValues.get("nl.service.mvpd", "server"), purchase);
        V5ProviderInfo providerInfo = JsonParser.parse(RequestExecutor.execute(url), V5ProviderInfo.class);
        // Stamps the provider's id on the info so mvpdLogin's page can report it back; the
        // register variant below does the same.
        providerInfo.setMvpdId(mvpd.getId());
        return providerInfo;
    }

    public V5ProviderInfo getMvpdRegisterProviderInfo(V5Mvpd mvpd) throws RequestException, ParseException {
        String url = mvpd.getMVPDOauthRegisterUrl(AppSettings.SettingValues.get("nl.service.mvpd", "server"));
        V5ProviderInfo providerInfo = JsonParser.parse(RequestExecutor.execute(url), V5ProviderInfo.class);
        providerInfo.setMvpdId(mvpd.getId());
        return providerInfo;
    }

    public NLSSubscriptionsResponse getMvpdSubscription() throws NLSException {
        // Caches the result in subscriptions as well as returning it, and caches null if the
        // request yields null.
        return this.subscriptions = execute(new SubscriptionsRequest());
    }

    public boolean hasSubscription() {
        return isDeviceLinking() && subscriptions != null && subscriptions.getMvpdSubs() != null;
    }

    /**
     * Stores the provider id and sets linkUser before posting, so listeners and isDeviceLinking
     * already see the linked state. The LinkUser gets mvpdId as its userName and the given name as
     * its firstName. The refresh token is then fetched on a new thread, because RequestExecutor
     * blocks and this method is also entered from the WebView bridge.
     */
    public void mvpdLoginSuccess(final String dataType, final String mvpdId, final String userName, final MvpdLoginListener callback) {
        storeMvpdLoginName(mvpdId);
        linkUser = new LinkUser(mvpdId, userName);
        if (UAirship.isFlying()) {
            UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
            UAirship.shared().getNamedUser().setId(UserIdentity.fromUserName(userName));
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDeviceLinkingChanged(false);
                TrackingEvents.trackLoginSuccess(userName);
                if (callback != null) {
                    callback.onLoginSuccess(dataType, mvpdId, userName);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchAndStoreRefreshToken(mvpdId);
            }
        }).start();
    }

    /**
     * Asks /secure/oauth/<mvpdId>?devicelink=true for sign-in info and stores its refresh token
     * for later auto sign-in. Failures are only logged, and the token stored before stays.
     */
    private void fetchAndStoreRefreshToken(String mvpdId) {
        if (!TextUtils.isEmpty(mvpdId)) {
            String url = AppSettings.SettingValues.get("nl.service.app.secure")
                    + "/secure/oauth/" + mvpdId
                    + "?devicelink=true";
            try {
                MvpdSignInInfo signinInfo = JsonParser.parse(RequestExecutor.execute(url), MvpdSignInInfo.class);
                storeOauthToken(signinInfo.getRefreshToken());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasStoredOauthToken() {
        return !TextUtils.isEmpty(getStoredOauthToken());
    }

    private void storeOauthToken(String token) {
        // Putting null removes the key, so clearSession erases the token this way; the provider id
        // below is removed the same way.
        getSharedPreferences().edit().putString("mvpd_oauth_token", token).apply();
    }

    private String getStoredOauthToken() {
        return getSharedPreferences().getString("mvpd_oauth_token", null);
    }

    private void storeMvpdLoginName(String mvpdName) {
        getSharedPreferences().edit().putString("mvpd_login_name", mvpdName).apply();
    }

    public String getStoredMvpdId() {
        return getSharedPreferences().getString("mvpd_login_name", null);
    }

    /**
     * Polls check_games with the current sport, league and team filters. It also keeps the server
     * time in step, and it detects a session the server has dropped while the device still counts
     * as linked.
     */
    private class CheckGamesTask extends Task<NLSCheckGamesResponse> {

        private List<String> sportFilters;
        private List<String> leagueFilters;
        private List<String> teamFilters;

        CheckGamesTask(List<String> sportFilters, List<String> leagueFilters, List<String> teamFilters) {
            this.sportFilters = sportFilters;
            this.leagueFilters = leagueFilters;
            this.teamFilters = teamFilters;
        }

        /**
         * Takes effect on the next fetch, because buildRequest reads these fields each time.
         */
        void updateFilters(List<String> sportFilters, List<String> leagueFilters, List<String> teamFilters) {
            this.sportFilters = sportFilters;
            this.leagueFilters = leagueFilters;
            this.teamFilters = teamFilters;
        }

        CheckGamesRequest buildRequest() {
            CheckGamesRequest request = new CheckGamesRequest();
            request.setSports(sportFilters);
            request.setLeagues(leagueFilters);
            request.setTeams(teamFilters);
            return request;
        }

        @Override
        protected NLSCheckGamesResponse fetch() {
            return fetchCheckGames();
        }

        /**
         * If the device is linked but the server says logged out, it refreshes the session once
         * and asks again. Any exception is only logged, and the method returns the last response
         * it got, which may be null or the pre-refresh response.
         */
        protected NLSCheckGamesResponse fetchCheckGames() {
            NLSCheckGamesResponse response = null;
            try {
                response = APIManager.execute(buildRequest());
                if (response != null) {
                    setServerTime(parseServerDate(response.getCurrentDate()));
                    if (isDeviceLinking() && !response.isLoggedIn()) {
                        APIManager.execute(new RefreshSessionRequest(getApplication()));
                        response = APIManager.execute(buildRequest());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected boolean shouldContinue(NLSCheckGamesResponse result, ApiError error) {
            return true;
        }

        @Override
        protected void onError(ApiError error, boolean continuous) {
        }

        @Override
        protected void handleResponse(NLSCheckGamesResponse response, boolean continuous) {
            // A response still logged out after fetchCheckGames' single refresh retry means the
            // session was lost. Only the in-memory session is cleared, and listeners get a linking
            // change plus a kick-off notice.
            if (response != null) {
                if (response.isRefresh()) {
                    notifyCheckGamesRefresh();
                }
                if (isDeviceLinking() && !response.isLoggedIn()) {
                    clearSession(false);
                    notifyDeviceLinkingChanged(true);
                }
            }
        }
    }

    public interface OnDeviceLinkingChangedListener {
        /**
         * fired when api sign in or sign out triggered
         */
        void onDeviceLinkingChanged(boolean linking, LinkUser user);

        /**
         * fired when api check_games returns logged in false while the device was linked
         */
        void onSessionKickoff();
    }

    /**
     * Value holder handed to device-linking listeners; toString prints both fields for logging.
     */
    public static class LinkUser {
        public final String userName;
        public final String firstName;

        LinkUser(String userName, String firstName) {
            this.userName = userName;
            this.firstName = firstName;
        }

        @Override
        public String toString() {
            return "{userName:" + userName + ",firstName:" + firstName + "}";
        }
    }

    public interface OnCheckGamesRefreshListener {
        void onRefresh();
    }

    /**
     * Bridge object exposed to the provider's sign-in page; its method runs on a WebView
     * background thread, not on the handler thread.
     */
    private class AndroidFunction {
        private MvpdLoginListener listener;

        public AndroidFunction(MvpdLoginListener callback) {
            this.listener = callback;
        }

        @JavascriptInterface
        public void WebViewCallback(final String dataType, final String status, final String mvpdId, final String userName) {
            // Only the status "success", compared ignoring case, signs in. Any other status goes
            // to onLoginError through the handler, and when there is no listener it is ignored.
            if ("success".equalsIgnoreCase(status)) {
                mvpdLoginSuccess(dataType, mvpdId, userName, listener);
            } else if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoginError(dataType, mvpdId, userName);
                    }
                });
            }
        }
    }
}
