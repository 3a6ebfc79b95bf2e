/*
 * Checks the QoS tracker against the local test server. A page event other than start or stop is
 * sent as a form POST. App-level OPEN and HEARTBEAT messages follow the activity lifecycle. setUp
 * clears static state, initialises the tracking manager and adds a tracker with a 60 000 ms
 * interval pointing at the server's collector path. That interval is what the heartbeat test waits
 * out on the main looper clock.
 */
package com.garlavo.android.tracking.qos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.template.AppRun;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QosTrackerTest {

    @Rule
    public final AppRun app = new AppRun().stillClock();
    private TrackingManager tracking;

    @Before
    public void setUp() throws Exception {
        app.serve();
        AppRun.clearStatics();
        TrackingManager.init(RuntimeEnvironment.getApplication(), null);
        tracking = TrackingManager.getInstance();
        tracking.addTracker(new QosTracker.Builder(RuntimeEnvironment.getApplication())
                .setServer(app.server().getUrl() + "/collector/qos").setInterval(60 * 1000).build());
    }

    @Test
    public void aPageEventOtherThanStartOrStopIsPostedAsAForm() throws Exception {
        TrackingEvents.trackHomeLink("promo");

        // app.collected returns the request record: HTTP method, content type and the decoded form
        // parameters under "params".
        Map<String, Object> post = app.collected("_trackAction", "CLICK");
        assertEquals("POST", post.get("method"));
        assertEquals("application/x-www-form-urlencoded", post.get("contentType"));
        Map<?, ?> click = (Map<?, ?>) post.get("params");
        assertEquals("HOME_LINK", click.get("_trackCategory"));
        assertEquals("promo", click.get("name"));
    }

    @Test
    public void theAppHeartbeatRunsFromAColdStart() throws Exception {
        // Registering the manager's lifecycle callbacks before the activity is built lets the
        // tracker see the cold start and post OPEN.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracking.getLifecycleCallbacks());
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("APP", app.posted("_trackAction", "OPEN").get("_trackType"));

        // 60 s of looper time matches the tracker's 60 000 ms interval, so exactly one heartbeat
        // period elapses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("APP", app.posted("_trackAction", "HEARTBEAT").get("_trackType"));
    }
}
