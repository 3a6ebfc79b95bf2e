package com.garlavo.app.template.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.VideoParameters;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.ui.activity.impl.VideoPlayerActivity;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * A game with the preroll configured: the ad plays first, and the game plays once the ad has
 * completed or failed.
 */
@RunWith(RobolectricTestRunner.class)
public class TigoDcAdViewTest {

    private StubServer server;
    private NMTVideoController controller;
    private TigoDcAdView ad;

    @Before
    public void setUp() throws Exception {
        File data = Files.createTempDirectory("ads").toFile();
        StubServer.copyData(new File("stubs/data"), data);
        Path config = data.toPath().resolve("config/app.json");
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("{\"tag\": null", "{\"tag\": \"http://127.0.0.1/ads/preroll\"").getBytes(StandardCharsets.UTF_8));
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
        for (long end = System.currentTimeMillis() + 20000; result[0] == -9 && System.currentTimeMillis() < end; ) {
            idle();
        }

        UIGame game = new UIGame();
        game.setId("g2");
        game.setGameState(UIGame.GameState.LIVE);
        VideoParameters parameters = new VideoParameters();
        parameters.setEntry(game);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.newIntent(RuntimeEnvironment.getApplication(), parameters, null, null)).setup().get();
        controller = (NMTVideoController) player.findViewById(R.id.video_controller);
        ad = findAd(controller);
        // the preroll shows while the game waits for it
        for (long end = System.currentTimeMillis() + 20000; !isShowing(ad) && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertTrue(isShowing(ad));
        idle();
        assertNull(controller.getCurrentBitrate());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theGamePlaysAfterTheAdCompleted() throws Exception {
        ad.completeAd();
        assertPlaysTheGame();
    }

    @Test
    public void theGamePlaysAfterTheAdFailed() throws Exception {
        ad.failAd();
        assertPlaysTheGame();
    }

    private void assertPlaysTheGame() throws Exception {
        for (long end = System.currentTimeMillis() + 20000; controller.getCurrentBitrate() == null && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertNotNull(controller.getCurrentBitrate());
        assertEquals(server.getUrl() + "/streams/live/g2.m3u8", controller.getMediaRequest().a());
        assertTrue(!isShowing(ad));
    }

    private static TigoDcAdView findAd(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TigoDcAdView) {
                return (TigoDcAdView) group.getChildAt(i);
            }
        }
        return null;
    }

    /** The stand-in ad view shows its placeholder while an ad is on. */
    private static boolean isShowing(TigoDcAdView ad) {
        return ad.getChildCount() > 0 && ad.getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Thread.sleep(10);
    }
}
