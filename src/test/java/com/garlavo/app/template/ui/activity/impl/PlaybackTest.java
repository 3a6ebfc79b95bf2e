/*
 * Plays games picked on the home page against served data. Before each test, setUp serves the
 * data, calls AppRun.launch(1) and builds a fully set-up MainActivity. The tests then tap a game
 * row by its id and check what follows: the toast, the sign-in page's arguments, or the
 * VideoPlayerActivity that main started and the media request of its controller. signIn() does the
 * provider sign-in over HTTP with the app's own JSESSIONID cookie, then reports the login to
 * APIManager. The purchase test flips the served paid flag between two picks of the same game.
 */
package com.garlavo.app.template.ui.activity.impl;

import static com.garlavo.app.template.AppRun.idle;
import static com.garlavo.app.template.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.fragment.impl.MvpdPurchaseWebViewFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInMasterFragment;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.engine.application.data.AppSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Playing a game picked on the home page against the server stand-in: the upcoming toast, sign-in,
 * the player with the served stream, and the purchase options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PlaybackTest {

    @Rule
    public final AppRun app = new AppRun();
    /**
     * Built anew in setUp for every test, so no test sees another test's screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app.serve();
        AppRun.launch(1);
        // Robolectric's setup() drives the activity through create, start, postCreate, resume and
        // visible, so its home list can lay out rows for pick().
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void anUpcomingGameShowsTheToast() throws Exception {
        pick("g3");
        // The expected text is taken from the settings strings rather than written here, so the
        // test follows whatever text is configured.
        assertEquals(AppSettings.SettingValues.Strings.get("nl.message.upcominggamealert"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidGameWhileSignedOutOpensTheSignInWithAutoPlay() throws Exception {
        pick("g4");
        Fragment page = AppRun.page(main, MvpdSignInMasterFragment.class);
        assertTrue(page.getArguments().getBoolean("ArgumentAutoPlayAfterLogin"));
        // The game travels to the sign-in page as a serialized UIGame, so its id must still be
        // "g4".
        assertEquals("g4", ((UIGame) page.getArguments().getSerializable("ArgumentGame")).getId());
    }

    @Test
    public void aFreeGameOpensThePlayerWithTheServedStream() throws Exception {
        pick("g2");
        assertEquals(app.server().getUrl() + "/streams/live/g2.m3u8", AppRun.playedPath(player()));
    }

    @Test
    public void leavingThePlayerWhileItsStreamLoadsPlaysNothing() throws Exception {
        pick("g2");
        // Only create() and start() are run, not resume(). stop() and destroy() then end the
        // player while its stream request is still in progress.
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, AppRun.nextStarted(main)).create().start();
        NMTVideoController controller = (NMTVideoController) player.get().findViewById(R.id.video_controller);
        player.stop().destroy();
        // Idling afterwards lets any late load result arrive; the controller must still hold no
        // media request.
        AppRun.idle(100);
        assertNull(controller.getMediaRequest());
    }

    @Test
    public void aPaidGameOfAnUnpaidViewerOffersThePurchasePage() throws Exception {
        // Signed in but not paid, so picking the paid game leads to the purchase page.
        signIn();
        pick("g4");
        Fragment page = AppRun.page(main, MvpdPurchaseWebViewFragment.class);
        assertEquals(AppSettings.SettingValues.Strings.get("nl.message.accountnoaccess.purchase"), ShadowToast.getTextOfLatestToast());
        WebView web = (WebView) page.getView().findViewById(R.id.signin_webview);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded URL doubles as the failure message, so a wrong address shows up in the
        // report. Only the prefix is fixed.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(app.server().getUrl() + "/mvpd/purchase?id=tigoh"));

        // paid (the test's own call), the same game plays with its DRM token and the Widevine licence
        app.server().setPaid("home", true);
        pick("g4");
        NMTVideoController controller = player();
        assertEquals(app.server().getUrl() + "/streams/game/g4.m3u8", AppRun.playedPath(controller));
        assertEquals(app.server().getUrl() + "/drm/widevine", controller.getMediaRequest().getDrmLicenseUrl());
        // Only the prefix "bearer drm-g4-" is checked, since the rest of the token is not fixed
        // here.
        assertTrue(controller.getMediaRequest().getDrmToken(), controller.getMediaRequest().getDrmToken().startsWith("bearer drm-g4-"));
    }

    /** Taps the game's row on the home page. */
    private void pick(String gameId) throws Exception {
        // Looks up the row by the game's id on the home list, taps it, and idles so the click's
        // work finishes.
        AppRun.row((RecyclerView) main.findViewById(R.id.list), gameId).itemView.performClick();
        idle();
    }

    /** Opens the player the main screen started. */
    private NMTVideoController player() throws Exception {
        Intent intent = AppRun.nextStarted(main);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return (NMTVideoController) AppRun.open(intent).get().findViewById(R.id.video_controller);
    }

    /** Signs the app's session in on the provider's page, as its return would. */
    private void signIn() throws Exception {
        String session = null;
        // Uses the last JSESSIONID cookie found. If there is none, session stays null and the URL
        // carries "session=null".
        for (HttpCookie cookie : NetworkClient.getCookieManager().getCookieStore().getCookies()) {
            if ("JSESSIONID".equals(cookie.getName())) {
                session = cookie.getValue();
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(app.server().getUrl()
                + "/mvpd/signin?id=tigoh&username=home&password=home123&session=" + session).openConnection();
        // Redirects are not followed, so the 302 answer of the sign-in itself is checked, not the
        // page it points to.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        connection.disconnect();
        // Tells the app the login succeeded with provider "tigoh" and name "Ana"; idle() then runs
        // the work this posts.
        APIManager.getDefault().mvpdLoginSuccess(null, "tigoh", "Ana", null);
        idle();
    }
}
