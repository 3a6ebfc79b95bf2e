/*
 * Sets a preroll ad tag in the served config, launches the app and opens the video player on a
 * live game whose playback has not yet started. Each test then ends the ad one way, by completion
 * or by failure, and checks that the game stream starts from the stub server and that the ad is no
 * longer showing.
 */
package com.garlavo.app.template.assist;

import static com.garlavo.app.template.AppRun.idle;
import static com.garlavo.app.template.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.VideoParameters;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.activity.impl.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game with the preroll configured: the ad plays first, and the game plays once the ad has
 * completed or failed.
 */
@RunWith(RobolectricTestRunner.class)
public class TigoDcAdViewTest {

    /**
     * The rule gives each test its own copy of the data and server, and clears the statics
     * afterwards.
     */
    @Rule
    public final AppRun app = new AppRun();
    private NMTVideoController controller;
    private TigoDcAdView ad;

    @Before
    public void setUp() throws Exception {
        // Turns the config's null ad tag into a preroll URL; edit fails here if the config no
        // longer holds that exact text.
        app.edit("config/app.json", "{\"tag\": null", "{\"tag\": \"http://127.0.0.1/ads/preroll\"");
        // The server starts only after the edit, so the launch reads the edited config.
        app.serve();
        AppRun.launch(1);

        UIGame game = new UIGame();
        game.setId("g2");
        game.setGameState(UIGame.GameState.LIVE);
        VideoParameters parameters = new VideoParameters();
        parameters.setEntry(game);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                VideoPlayerActivity.newIntent(RuntimeEnvironment.getApplication(), parameters, null, null)).setup().get();
        // The controller is taken from the player's layout by id; the ad view is searched for
        // among its direct children only.
        controller = (NMTVideoController) player.findViewById(R.id.video_controller);
        ad = findAd(controller);
        // the preroll shows while the game waits for it
        idleUntil(() -> isShowing(ad));
        // One more idle before the check, so that playback would have had time to start if it were
        // not held back by the ad.
        idle();
        // No bitrate yet means the game has not started playing while the ad shows.
        assertNull(controller.getCurrentBitrate());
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
        String played = AppRun.playedPath(controller);
        assertNotNull(controller.getCurrentBitrate());
        // The expected address joins the server's base URL with the live stream path for game id
        // g2.
        assertEquals(app.server().getUrl() + "/streams/live/g2.m3u8", played);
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
        // Treats the ad view as showing when its first child exists and is visible.
        return ad.getChildCount() > 0 && ad.getChildAt(0).getVisibility() == View.VISIBLE;
    }
}
