/*
 * Drives a media-tracking adapter, created for game g1, through a scripted series of listener
 * calls. It then checks the QoS messages the tracker posted to the local test server. setUp starts
 * the server, clears static state, initialises the tracking manager and adds a QoS tracker that
 * posts to the server's collector path with interval 0. Only then does it create the adapter, so
 * the adapter reports through that tracker. FakePlayer supplies fixed values: stream URL,
 * bandwidth, duration and a multi-CDN byte string. The first test checks these values in the START
 * message along with the ordering of message ids. The second test checks that a reset followed by
 * a new open starts a new view id.
 */
package com.garlavo.android.tracking.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.garlavo.android.tracking.config.request.GameEvent;
import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.android.tracking.qos.QosTracker;
import com.garlavo.app.template.AppRun;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.e_2;
import com.garlavo.media.control.g;
import com.garlavo.media.control.i;
import com.garlavo.media.control.k;
import com.garlavo.media.core.DataType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaTrackingAdapterTest {

    @Rule
    public final AppRun app = new AppRun().stillClock();
    private e_2 adapter;

    @Before
    public void setUp() throws Exception {
        app.serve();
        AppRun.clearStatics();
        TrackingManager.init(RuntimeEnvironment.getApplication(), null);
        // The tracker is added before createAdapter, so the adapter made next reports through it.
        TrackingManager.getInstance().addTracker(new QosTracker.Builder(RuntimeEnvironment.getApplication())
                .setServer(app.server().getUrl() + "/collector/qos").setInterval(0).build());
        GameEvent game = new GameEvent();
        game.setId("g1").setHomeTeamName("Home").setAwayTeamName("Away");
        adapter = TrackingManager.getInstance().createAdapter(game);
    }

    @Test
    public void aPausedPlaybackReportsPlayAndPauseInItsNumberedMessages() throws Exception {
        // the calls the player makes on its analytics listener
        e_2.a_2 listener = adapter.a(new FakePlayer());
        listener.b();
        listener.a(800L);
        listener.a(true);
        listener.b(false);
        listener.e(false);
        adapter.a(listener);

        // app.posted looks up a message the server received whose field matches the given value;
        // every later lookup reads its fields from the returned map.
        Map<?, ?> start = app.posted("_mediaAction", "START");
        assertEquals("g1", start.get("id"));
        assertEquals("EVENTGAME", start.get("_mediaType"));
        assertEquals("http://127.0.0.1/game.m3u8", start.get("_streamURL"));
        assertEquals("800", start.get("_startupTime"));
        // play is reported as play and pause as pause, the messages numbered in order
        assertEquals("1", start.get("_msgID"));
        assertEquals("2", app.posted("_mediaAction", "RESUME").get("_msgID"));
        assertEquals("3", app.posted("_mediaAction", "PAUSE").get("_msgID"));
        assertEquals("4", app.posted("_mediaAction", "QUIT").get("_msgID"));
        // the player's close is posted too
        app.posted("_trackCategory", "PLAYER_CLOSE");
        // the CDN item without a byte count is left out of the CDN stats
        assertEquals("cdn1", start.get("cdnName"));
        assertEquals("1000", start.get("bytesLoaded"));
    }

    @Test
    public void aPlaybackOpenedAgainAfterAResetReportsItsOwnView() throws Exception {
        e_2.a_2 listener = adapter.a(new FakePlayer());
        listener.b();
        listener.a(800L);
        // the player is reset, then opens its media again
        listener.d(false);
        listener.b();
        listener.a(800L);

        // Message 1 belongs to the first view. Messages 2 and 3 share the second view id, so the
        // message numbered 2 already counts toward the reopened playback.
        Object firstView = app.posted("_msgID", "1").get("_viewID");
        Object secondView = app.posted("_msgID", "3").get("_viewID");
        assertNotEquals(firstView, secondView);
        assertEquals(secondView, app.posted("_msgID", "2").get("_viewID"));
    }

    /**
     * Returns fixed values and null for the configurator, bitrate, bitrate list and last-error
     * getters. The asserted START fields are the URL from its media request and the CDN string.
     */
    private static class FakePlayer implements i {

        private final MediaRequest request = new MediaRequest("http://127.0.0.1/game.m3u8");

        @Override public long getCurrentPosition() { return 0L; }
        @Override public boolean isFullScreen() { return false; }
        @Override public int getDropFrameCount() { return 0; }
        @Override public int getBandwidth() { return 1500000; }
        @Override public String getMultiCDNBytesString() { return "cdn1,1000;cdn2"; }
        @Override public Map<String, String> getCodecInformation() { return Collections.emptyMap(); }
        @Override public g getConfigurator() { return null; }
        @Override public DataType.IdBitrate getCurrentBitrate() { return null; }
        @Override public List<DataType.IdBitrate> getBitrates() { return null; }
        @Override public MediaRequest getMediaRequest() { return request; }
        @Override public boolean isLive() { return false; }
        @Override public long getDuration() { return 600000L; }
        @Override public k getLastError() { return null; }
    }
}
