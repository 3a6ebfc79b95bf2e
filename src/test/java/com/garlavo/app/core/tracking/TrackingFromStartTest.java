package com.garlavo.app.core.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.fragment.impl.MenuMasterFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/**
 * The app from its launcher against the server stand-in, its QoS posts read back from the
 * stand-in's collector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TrackingFromStartTest {

    private StubServer server;
    private Activity main;

    @Before
    public void start() throws Exception {
        File data = Files.createTempDirectory("qos").toFile();
        StubServer.copyData(new File("stubs/data"), data);
        server = StubServer.start(0, data);
        AppSettings.store.put("server_port", String.valueOf(server.getPort()));
        Context context = RuntimeEnvironment.getApplication();
        main = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void twoPagesPostTheirStartAndStop() throws Exception {
        posted("_trackAction", "START", "pageName", "HOME");
        idle(20);
        MenuMasterFragment master = (MenuMasterFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_menu_master);
        for (DynamicMenu entry : MenuManager.getInstance().getCurrentMenu().getChildren()) {
            if ("kNews".equals(entry.getName())) master.selectMenu(entry, true);
        }
        idle(0);
        assertEquals("20", posted("_trackAction", "STOP", "pageName", "HOME").get("_pageViewDuration"));
        assertEquals("PAGE", posted("_trackAction", "START", "pageName", "NEWS").get("_trackType"));
    }

    @Test
    public void aFreeGamePostsItsSessionWithStartHeartbeatAndEnd() throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        RecyclerView.ViewHolder row = null;
        for (long end = System.currentTimeMillis() + 20000; row == null && System.currentTimeMillis() < end; idle(0)) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                if ("g2".equals(((UIEntry) ((BaseRecyclerAdapter) list.getAdapter()).getItem(i)).getId())) {
                    row = list.findViewHolderForAdapterPosition(i);
                }
            }
        }
        row.itemView.performClick();
        ActivityController<? extends Activity> player = open(null);
        Map<?, ?> start = posted("_mediaAction", "START", "id", "g2");
        idle(60);
        player.pause().stop().destroy();

        assertEquals("LIVE", start.get("_mediaStatus"));
        assertEquals(start.get("_viewID"), posted("_mediaAction", "HEARTBEAT", "_heartbeatValue", "60").get("_viewID"));
        assertEquals(start.get("_viewID"), posted("_mediaAction", "QUIT", "id", "g2").get("_viewID"));
    }

    @Test
    public void aReloadOfTheFeedLeavesOneSetOfTrackers() throws Exception {
        final int[] result = {-9};
        LaunchManager.getInstance().addCompletedListener(new LaunchManager.OnLaunchCompletedListener() {
            @Override
            public void onLaunchCompleted(int code) {
                result[0] = code;
            }
        });
        LaunchManager.getInstance().startLaunch(2);
        for (long end = System.currentTimeMillis() + 20000; result[0] == -9 && System.currentTimeMillis() < end; ) {
            idle(0);
        }
        idle(0);
        Thread.sleep(500);
        server.clearCollected();
        idle(30);
        posted("_trackType", "APP", "_trackAction", "HEARTBEAT");
        Thread.sleep(1000);
        assertEquals(1, server.getCollected("/collector/qos").size());
    }

    /** The parameters of the first QoS post with both values, waiting up to 10 s for it. */
    private Map<?, ?> posted(String key, String value, String key2, String value2) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; idle(0)) {
            for (Map<String, Object> post : server.getCollected("/collector/qos")) {
                Map<?, ?> params = (Map<?, ?>) post.get("params");
                if (value.equals(params.get(key)) && value2.equals(params.get(key2))) return params;
            }
        }
        throw new AssertionError("no post with " + key + "=" + value + ", " + key2 + "=" + value2);
    }

    /** Opens the intent's activity (null: the one main started) and those it starts, as Android would. */
    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; intent == null && System.currentTimeMillis() < end; idle(0)) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; idle(0)) {
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next != null) return open(next);
            if (!controller.get().getClass().getSimpleName().startsWith("Launch")) return controller;
        }
        return controller;
    }

    private static void idle(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(seconds == 0 ? 10 : 0);
    }
}
