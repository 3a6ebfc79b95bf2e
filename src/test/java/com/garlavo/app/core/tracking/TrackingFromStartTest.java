package com.garlavo.app.core.tracking;

import static com.garlavo.app.template.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.fragment.impl.MenuMasterFragment;
import com.garlavo.engine.application.data.DynamicMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * The app from its launcher against the server stand-in, its QoS posts read back from the
 * stand-in's collector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TrackingFromStartTest {

    @Rule
    public final AppRun app = new AppRun();
    private Activity main;

    @Before
    public void start() throws Exception {
        app.serve();
        Activity launcher = AppRun.open(AppRun.launcher()).get();
        main = AppRun.open(AppRun.nextStarted(launcher)).get();
    }

    @Test
    public void twoPagesPostTheirStartAndStop() throws Exception {
        posted("_trackAction", "START", "pageName", "HOME");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        MenuMasterFragment master = (MenuMasterFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_menu_master);
        for (DynamicMenu entry : MenuManager.getInstance().getCurrentMenu().getChildren()) {
            if ("kNews".equals(entry.getName())) master.selectMenu(entry, true);
        }
        idle();
        assertEquals("20", posted("_trackAction", "STOP", "pageName", "HOME").get("_pageViewDuration"));
        assertEquals("PAGE", posted("_trackAction", "START", "pageName", "NEWS").get("_trackType"));
    }

    @Test
    public void aFreeGamePostsItsSessionWithStartHeartbeatAndEnd() throws Exception {
        AppRun.row((RecyclerView) main.findViewById(R.id.list), "g2").itemView.performClick();
        ActivityController<? extends Activity> player = AppRun.open(AppRun.nextStarted(main));
        Map<?, ?> start = posted("_mediaAction", "START", "id", "g2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        player.pause().stop().destroy();

        assertEquals("LIVE", start.get("_mediaStatus"));
        assertEquals(start.get("_viewID"), posted("_mediaAction", "HEARTBEAT", "_heartbeatValue", "60").get("_viewID"));
        assertEquals(start.get("_viewID"), posted("_mediaAction", "QUIT", "id", "g2").get("_viewID"));
    }

    @Test
    public void aReloadOfTheFeedLeavesOneSetOfTrackers() throws Exception {
        AppRun.launch(2);
        idle();
        Thread.sleep(500);
        app.server().clearCollected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        posted("_trackType", "APP", "_trackAction", "HEARTBEAT");
        Thread.sleep(1000);
        assertEquals(1, app.server().getCollected("/collector/qos").size());
    }

    /** The parameters of the first QoS post with both values, waiting for it. */
    private Map<?, ?> posted(String key, String value, String key2, String value2) throws Exception {
        Map<?, ?>[] found = new Map<?, ?>[1];
        AppRun.idleUntil(() -> {
            for (Map<String, Object> post : app.server().getCollected("/collector/qos")) {
                Map<?, ?> params = (Map<?, ?>) post.get("params");
                if (found[0] == null && value.equals(params.get(key)) && value2.equals(params.get(key2))) found[0] = params;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
