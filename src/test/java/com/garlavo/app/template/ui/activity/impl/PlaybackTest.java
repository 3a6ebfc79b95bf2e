package com.garlavo.app.template.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.ui.fragment.impl.HighlightsDetailFragment;
import com.garlavo.app.template.ui.fragment.impl.HomeFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdPurchaseWebViewFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInMasterFragment;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Playing a game picked on the home page, and a highlight clip, against the server stand-in: the
 * upcoming toast, sign-in, the player with the served stream, and the purchase options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PlaybackTest {

    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        File data = Files.createTempDirectory("playback").toFile();
        StubServer.copyData(new File("stubs/data"), data);
        server = StubServer.start(0, data);
        AppSettings.store.put("server_port", String.valueOf(server.getPort()));
        final int[] result = {-9};
        LaunchManager.getInstance().addCompletedListener(new LaunchManager.OnLaunchCompletedListener() {
            @Override
            public void onLaunchCompleted(int code) {
                result[0] = code;
            }
        });
        LaunchManager.getInstance().startLaunch(1);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != -9;
            }
        });
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUpcomingGameShowsTheToast() throws Exception {
        pick("g3");
        assertEquals(AppSettings.SettingValues.Strings.get("nl.message.upcominggamealert"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidGameWhileSignedOutOpensTheSignInWithAutoPlay() throws Exception {
        pick("g4");
        Fragment page = waitForPage(MvpdSignInMasterFragment.class);
        assertTrue(page.getArguments().getBoolean("ArgumentAutoPlayAfterLogin"));
        assertEquals("g4", ((UIGame) page.getArguments().getSerializable("ArgumentGame")).getId());
    }

    @Test
    public void aFreeGameOpensThePlayerWithTheServedStream() throws Exception {
        pick("g2");
        assertEquals(server.getUrl() + "/streams/live/g2.m3u8", playedPath(player()));
    }

    @Test
    public void aPaidGameOfAnUnpaidViewerOffersThePurchasePage() throws Exception {
        signIn();
        pick("g4");
        Fragment page = waitForPage(MvpdPurchaseWebViewFragment.class);
        assertEquals(AppSettings.SettingValues.Strings.get("nl.message.accountnoaccess.purchase"), ShadowToast.getTextOfLatestToast());
        final WebView web = (WebView) page.getView().findViewById(R.id.signin_webview);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(server.getUrl() + "/mvpd/purchase?id=tigoh"));

        // paid (the test's own call), the same game plays with its DRM token and the Widevine licence
        server.setPaid("home", true);
        pick("g4");
        NMTVideoController controller = player();
        assertEquals(server.getUrl() + "/streams/game/g4.m3u8", playedPath(controller));
        assertEquals(server.getUrl() + "/drm/widevine", controller.getMediaRequest().getDrmLicenseUrl());
        assertTrue(controller.getMediaRequest().getDrmToken(), controller.getMediaRequest().getDrmToken().startsWith("bearer drm-g4-"));
    }

    @Test
    public void aHighlightClipPlaysFromItsDetailPage() throws Exception {
        UIProgram program = new UIProgram();
        program.setId("p1");
        program.setSeoName("lions-eagles-goals");
        main.getComponent(HomeFragment.HomeListener.class).onProgramSelected(program);
        Fragment page = waitForPage(HighlightsDetailFragment.class);
        page.getView().findViewById(R.id.page_detail_play).performClick();
        assertEquals(server.getUrl() + "/streams/video/p1.m3u8",
                playedPath((NMTVideoController) page.getView().findViewById(R.id.video_controller)));
    }

    /** Taps the game's row on the home page. */
    private void pick(final String gameId) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, gameId) != null;
            }
        });
        row(list, gameId).itemView.performClick();
        idle();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String gameId) {
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            UIEntry entry = (UIEntry) ((BaseRecyclerAdapter) list.getAdapter()).getItem(i);
            if (entry instanceof UIGame && gameId.equals(entry.getId())) {
                return list.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    private Fragment waitForPage(final Class<?> type) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fragment_page);
                return type.isInstance(page) && page.getView() != null;
            }
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_page);
    }

    /** Opens the player the main screen started. */
    private NMTVideoController player() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        return (NMTVideoController) player.findViewById(R.id.video_controller);
    }

    private static String playedPath(final NMTVideoController controller) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.getCurrentBitrate() != null;
            }
        });
        return controller.getMediaRequest().a();
    }

    /** Signs the app's session in on the provider's page, as its return would. */
    private void signIn() throws Exception {
        String session = null;
        for (HttpCookie cookie : NetworkClient.getCookieManager().getCookieStore().getCookies()) {
            if ("JSESSIONID".equals(cookie.getName())) {
                session = cookie.getValue();
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl()
                + "/mvpd/signin?id=tigoh&username=home&password=home123&session=" + session).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        connection.disconnect();
        APIManager.getDefault().mvpdLoginSuccess(null, "tigoh", "Ana", null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }
}
