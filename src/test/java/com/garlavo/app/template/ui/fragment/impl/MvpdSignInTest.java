/*
 * Drives the TV-provider sign-in flows end to end through MainActivity under Robolectric. The
 * AppRun rule starts a server before each test, and one launch runs before the main screen is
 * built. Tests reach the signed-in state through openSignIn and signIn, or through the app-link
 * redirect. They then check APIManager.getDefault(), the latest toast or dialog, and the drawer's
 * text. The http helper talks to the same server directly: it either reads a body or, without
 * following redirects, returns the Location header so the test can replay a page's redirect into
 * the WebView client or an Intent.
 */
package com.garlavo.app.template.ui.fragment.impl;

import static com.garlavo.app.template.AppRun.findText;
import static com.garlavo.app.template.AppRun.idle;
import static com.garlavo.app.template.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.activity.impl.LaunchDispatcherActivity;
import com.garlavo.app.template.ui.activity.impl.MainActivity;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DynamicMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * TV-provider sign-in on the main screen against the server stand-in: the provider list, the
 * provider page's return, the subscription check (unpaid), the app-link return, the sign-in again
 * at a relaunch, sign-out, and the end of a session the service no longer links.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpdSignInTest {

    /**
     * One rule instance per test; serve, edit and server are called on it, while launch, restart,
     * idle and nextStarted are static helpers of the same class.
     */
    @Rule
    public final AppRun app = new AppRun();
    /**
     * Reassigned by tests that rebuild the screen, so later steps must always go through
     * main.get() to reach the current activity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The server is started before launch so the launch reads from it, and the main screen is
        // built only after launch(1) returns.
        app.serve();
        AppRun.launch(1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @Test
    public void theProviderPageReturnSignsInWithThatProviderAndChecksTheSubscription() throws Exception {
        signIn();
        // The user name and first name come from the provider's return values that signIn passes
        // through the JavaScript bridge.
        assertEquals("tigoh", APIManager.getDefault().getUserName());
        assertEquals("Ana", APIManager.getDefault().getUserFirstName());
        // unpaid: the user is told the account has no access
        assertEquals(AppSettings.SettingValues.Strings.get("nl.p.android.noaccessaftermvpdloginmsgke"),
                ShadowToast.getTextOfLatestToast());
        // the drawer's sign-in row names the provider
        assertNotNull(findText(main.get().findViewById(R.id.fragment_menu_master), "Home service"));
    }

    @Test
    public void aRelaunchSignsInAgainAndSignOutEndsTheSession() throws Exception {
        signIn();
        // A new process: the sign-in only in what was stored.
        AppRun.restart();
        // The preferences are read after the restart, so the token taken here is the one stored
        // before it and serves as the baseline the refreshed token must differ from.
        final SharedPreferences stored = APIManager.getDefault().getSharedPreferences();
        final String token = stored.getString("mvpd_oauth_token", null);
        AppRun.launch(1);
        // Linking is already reported right after launch, from stored state alone, before the new
        // token arrives.
        assertTrue(APIManager.getDefault().isDeviceLinking());
        assertEquals("tigoh", APIManager.getDefault().getUserName());
        // the sign-in again fetches a new refresh token
        idleUntil(() -> !token.equals(stored.getString("mvpd_oauth_token", token)));

        // signed in, the drawer's sign-in row opens the settings page, which signs out
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Settles the rebuilt activity so the drawer exists; the click below goes to the label's
        // parent, the whole row, not the text view itself.
        idle();
        ((View) findText(main.get().findViewById(R.id.fragment_menu_master), "Home service").getParent()).performClick();
        idle();
        // The sign-out button is looked up on the activity, so it is found only while the settings
        // page is in fragment_page.
        main.get().findViewById(R.id.settings_sign_out).performClick();
        // signed out, the settings page closes
        idleUntil(() -> !(main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_page) instanceof SettingsFragment));
        // Only checked once the settings page has gone, so the sign-out has already run.
        assertFalse(APIManager.getDefault().isDeviceLinking());
        idle();
        // With no provider stored, the drawer row falls back to the plain Sign in label instead of
        // the provider name.
        assertNotNull(findText(main.get().findViewById(R.id.fragment_menu_master), "Sign in"));
        assertNull(APIManager.getDefault().getStoredMvpdId());
        assertFalse(APIManager.getDefault().hasStoredOauthToken());
        // Asks the server itself, following redirects, so the test proves the service no longer
        // links the device and not just that local state was cleared; the base URL comes from the
        // nl.service.app.secure setting.
        assertEquals("{\"code\":\"nolinkeddevice\"}", http(AppSettings.SettingValues.get("nl.service.app.secure") + "/service/user", true));
    }

    @Test
    public void theAppLinkReturnFinishesTheSignInAndOffersThePurchase() throws Exception {
        // Only the sign-in page is opened; the provider is chosen by the link's id, tigom, not
        // from the list.
        openSignIn();
        // The provider page of an external sign-in sends the browser to the app link.
        String link = http(app.server().getUrl() + "/mvpd/signin?id=tigom&redirect=applink&username=mobile&password=mobile123", false);
        // The link enters through LaunchDispatcherActivity as a VIEW intent, the way a browser
        // would hand it over.
        Activity launcher = Robolectric.buildActivity(LaunchDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // nextStarted takes the intent the dispatcher started and delivers it to the already
        // running main screen as a new intent.
        main.newIntent(AppRun.nextStarted(launcher));
        // Advances the main looper by a second to run delayed work posted by the new intent before
        // polling for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("tigom", APIManager.getDefault().getUserName());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppSettings.SettingValues.Strings.get("nl.p.mvpd.continue_purchase"), shadowOf(prompt).getMessage());
        // Accepting the prompt must start a VIEW intent for the server's purchase page with the
        // same provider id.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent purchase = AppRun.nextStarted(main.get());
        assertEquals(Intent.ACTION_VIEW, purchase.getAction());
        assertTrue(purchase.getDataString(), purchase.getDataString().startsWith(app.server().getUrl() + "/mvpd/purchase?id=tigom"));
    }

    @Test
    public void aDeviceTheServiceNoLongerLinksIsSignedOutWithTheKickOffToast() throws Exception {
        // Linked on the device only: the service answers that it is not.
        APIManager.getDefault().mvpdLoginSuccess(null, "tigoh", "Ana", null);
        // Building the screen lets the app check the session against the server; the test waits
        // until that check clears the link, then expects the session-timeout toast.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !APIManager.getDefault().isDeviceLinking());
        assertEquals(AppSettings.SettingValues.Strings.get("nl.message.sessiontimeout"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Selects the kSignin entry as the drawer would and returns the fragment now in fragment_page;
     * the cast fails if that entry opens any other page.
     */
    private MvpdSignInMasterFragment openSignIn() {
        DynamicMenu signIn = MenuManager.getInstance().findEntryByName("kSignin");
        main.get().getComponent(MenuMasterFragment.Callback.class).onMenuSelected(signIn, true);
        idle();
        return (MvpdSignInMasterFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_page);
    }

    /** Picks the home service and signs in on its page; the return page hands its values to the app. */
    private void signIn() throws Exception {
        final MvpdSignInMasterFragment master = openSignIn();
        final RecyclerView list = (RecyclerView) master.getView().findViewById(R.id.list);
        // Waits for a bound view holder at position 1 as well as items, since the click below
        // needs that row laid out, not just the adapter filled.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(1) != null);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        // served order with tigom and tigoh first; the hidden provider left out
        String ids = "";
        // Builds a comma-terminated id list so order and the left-out provider are checked in one
        // comparison, e.g. four providers give "tigom,tigoh,valleycable,tigoo,".
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids += ((MvpdSignInProviderFragment.MvpdItem) adapter.getItem(i)).mvpd.getId() + ",";
        }
        assertEquals("tigom,tigoh,valleycable,tigoo,", ids);
        // Position 1 is tigoh in the asserted order, so the sign-in continues with that provider.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mvpd_content).performClick();
        idleUntil(() -> master.getView().findViewById(R.id.signin_webview) != null
                && shadowOf((WebView) master.getView().findViewById(R.id.signin_webview)).getLastLoadedUrl() != null);
        // the user signs in on the provider's page, which goes on to its return page
        WebView webView = (WebView) master.getView().findViewById(R.id.signin_webview);
        // Appends the credentials to the provider page's URL and, without following, takes the
        // return page's URL from its redirect.
        String returnUrl = http(shadowOf(webView).getLastLoadedUrl() + "&username=home&password=home123", false);
        // The shadow WebView does not navigate, so the client is fed the page-started and
        // page-finished events by hand, in the order a real load gives them.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, returnUrl, null);
        client.onPageFinished(webView, returnUrl);
        // the return page's script: AndroidFunction.WebViewCallback(dataType, status, mvpdId, mvpdName)
        Uri page = Uri.parse(returnUrl);
        // The bridge registered as AndroidFunction is called by reflection; setAccessible lets the
        // call through even if the bridge's class is not public.
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidFunction");
        Method callback = bridge.getClass().getMethod("WebViewCallback", String.class, String.class, String.class, String.class);
        callback.setAccessible(true);
        callback.invoke(bridge, page.getQueryParameter("dataType"), page.getQueryParameter("status"),
                page.getQueryParameter("mvpdId"), page.getQueryParameter("mvpdName"));
        // signed in, the refresh token stored, and the sign-in page closed after the subscription check
        idleUntil(() -> APIManager.getDefault().hasStoredOauthToken() && !master.isAdded());
    }

    /** The page, with the app's cookies; unfollowed, where it sends the browser next. */
    private static String http(String url, boolean follow) throws Exception {
        // Each call opens a fresh connection; with follow false only the Location header is read,
        // so a response without a redirect yields null.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(follow);
        return follow ? new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
                : connection.getHeaderField("Location");
    }
}
