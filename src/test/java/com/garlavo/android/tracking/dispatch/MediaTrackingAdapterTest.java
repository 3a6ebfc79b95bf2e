package com.garlavo.android.tracking.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaTrackingAdapterTest {

    @Rule
    public final AppRun app = new AppRun().stillClock();

    @Before
    public void setUp() throws Exception {
        app.serve();
        AppRun.clearStatics();
        TrackingManager.init(RuntimeEnvironment.getApplication(), null);
        TrackingManager.getInstance().addTracker(new QosTracker.Builder(RuntimeEnvironment.getApplication())
                .setServer(app.server().getUrl() + "/collector/qos").setInterval(0).build());
    }

    @Test
    public void aPlaybackReportsItsStartHeartbeatAndEnd() throws Exception {
        GameEvent game = new GameEvent();
        game.setId("g1").setHomeTeamName("Home").setAwayTeamName("Away");
        e_2 adapter = TrackingManager.getInstance().createAdapter(game);

        // the calls the player makes on its analytics listener
        e_2.a_2 listener = adapter.a(new FakePlayer());
        listener.b();
        listener.a(800L);
        listener.a(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        listener.b(false);
        listener.e(false);
        adapter.a(listener);

        Map<?, ?> start = app.posted("_mediaAction", "START");
        assertEquals("g1", start.get("id"));
        assertEquals("EVENTGAME", start.get("_mediaType"));
        assertEquals("http://127.0.0.1/game.m3u8", start.get("_streamURL"));
        assertEquals("800", start.get("_startupTime"));
        assertNotNull(start.get("_sessionID"));
        Map<?, ?> heartbeat = app.posted("_mediaAction", "HEARTBEAT");
        assertEquals("60", heartbeat.get("_heartbeatValue"));
        Map<?, ?> quit = app.posted("_mediaAction", "QUIT");
        // play is reported as play and pause as pause
        assertEquals("2", app.posted("_mediaAction", "RESUME").get("_msgID"));
        assertEquals("4", app.posted("_mediaAction", "PAUSE").get("_msgID"));
        // one view, its messages numbered in order
        assertEquals(start.get("_viewID"), heartbeat.get("_viewID"));
        assertEquals(start.get("_viewID"), quit.get("_viewID"));
        assertEquals("1", start.get("_msgID"));
        assertEquals("3", heartbeat.get("_msgID"));
        assertEquals("5", quit.get("_msgID"));
        assertEquals("PLAYER_CLOSE", app.posted("_trackCategory", "PLAYER_CLOSE").get("_trackCategory"));
    }

    private static class FakePlayer implements i {

        private final MediaRequest request = new MediaRequest("http://127.0.0.1/game.m3u8");

        @Override public long getCurrentPosition() { return 0L; }
        @Override public boolean isFullScreen() { return false; }
        @Override public int getDropFrameCount() { return 0; }
        @Override public int getBandwidth() { return 1500000; }
        @Override public String getMultiCDNBytesString() { return "cdn1,1000"; }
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
