/*
 * Starts the app from its launcher against the local server and checks the QoS messages it posts,
 * including page start and stop, a free game's session, a feed reload and settings choices. The
 * test also checks Analytics screen calls. start() opens the launcher, then the activity it
 * starts, and keeps that activity as main for the tests. Looper time is advanced with idleFor to
 * produce durations and heartbeats. Thread.sleep gives real-time work off the main thread a chance
 * to finish. The w360dp-h1600dp qualifiers give a tall screen, so the rows the tests click on are
 * laid out.
 */
package com.garlavo.app.core.tracking;

import static com.garlavo.app.template.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.activity.impl.MainActivity;
import com.garlavo.app.template.ui.fragment.impl.MenuMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.SettingsFragment;
import com.garlavo.app.template.ui.fragment.impl.StandingsMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.TigoAlertsFragment;
import com.segment.analytics.Analytics;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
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
        // The launcher's next started activity is the main screen every test drives.
        main = AppRun.open(AppRun.nextStarted(launcher)).get();
    }

    @Test
    public void twoPagesPostTheirStartAndStop() throws Exception {
        // The HOME start must exist before the clock is advanced, so the 20 s below is counted
        // against that page.
        app.posted("_trackAction", "START", "pageName", "HOME");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        MenuMasterFragment master = (MenuMasterFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_menu_master);
        master.selectMenu(MenuManager.getInstance().findEntryByName("kNews"), true);
        idle();
        // 20 s of looper time between HOME's start and the switch to News becomes a view duration
        // of "20".
        assertEquals("20", app.posted("_trackAction", "STOP", "pageName", "HOME").get("_pageViewDuration"));
        assertEquals("PAGE", app.posted("_trackAction", "START", "pageName", "NEWS").get("_trackType"));
    }

    @Test
    public void aFreeGamePostsItsSessionWithStartHeartbeatAndEnd() throws Exception {
        AppRun.row((RecyclerView) main.findViewById(R.id.list), "g2").itemView.performClick();
        ActivityController<? extends Activity> player = AppRun.open(AppRun.nextStarted(main));
        // The START for game g2 is fetched before the clock moves, so its view id can be compared
        // with the later messages.
        Map<?, ?> start = app.posted("_mediaAction", "START", "id", "g2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Taking the player through pause, stop and destroy ends the session, and the session's
        // end is posted as QUIT.
        player.pause().stop().destroy();

        assertEquals("LIVE", start.get("_mediaStatus"));
        // Heartbeat value "60" comes from the 60 s advanced above, and the heartbeat carries the
        // same view id as the START.
        assertEquals(start.get("_viewID"), app.posted("_mediaAction", "HEARTBEAT", "_heartbeatValue", "60").get("_viewID"));
        assertEquals(start.get("_viewID"), app.posted("_mediaAction", "QUIT", "id", "g2").get("_viewID"));
    }

    @Test
    public void aReloadOfTheFeedLeavesOneSetOfTrackers() throws Exception {
        AppRun.launch(2);
        idle();
        // The sleep lets real-time work from the reload finish before the collector is cleared.
        Thread.sleep(500);
        app.server().clearCollected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        app.posted("_trackType", "APP", "_trackAction", "HEARTBEAT");
        Thread.sleep(1000);
        // After clearing, 30 s of looper time leaves exactly one QoS post, the app heartbeat. A
        // second set of trackers would have posted another one.
        assertEquals(1, app.server().getCollected("/collector/qos").size());
    }

    @Test
    public void theSettingsAlertsAppInfoAndStandingsPagesReportTheirScreensAndChoices() throws Exception {
        MainActivity activity = (MainActivity) main;
        activity.addFragment(new SettingsFragment());
        AppRun.page(activity, SettingsFragment.class).getView().findViewById(R.id.settings_app_info).performClick();
        AppRun.page(activity, com.garlavo.app.core.ui.fragment.impl.AppInfoFragment.class);
        activity.getComponent(SettingsFragment.Callback.class).onAlertsRequested();
        View breakingNews = AppRun.findText(AppRun.page(activity, TigoAlertsFragment.class).getView(), "Breaking news");
        ((View) breakingNews.getParent()).findViewById(R.id.alert_switch).performClick();
        // Switching off breaking news is posted as a NOTIFICATION OFF event attributed to the
        // SETTINGS page.
        assertEquals("SETTINGS", app.posted("_trackCategory", "NOTIFICATION", "_trackAction", "OFF", "name", "breaking_news").get("pageName"));

        MenuMasterFragment master = (MenuMasterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_menu_master);
        master.selectMenu(MenuManager.getInstance().findEntryByName("kStandings"), true);
        ListView leagues = (ListView) AppRun.page(activity, StandingsMasterFragment.class).getView().findViewById(R.id.filter_list_selector);
        // The league list fills in later, so the test waits for a row before clicking the first
        // one.
        AppRun.idleUntil(() -> leagues.getAdapter().getCount() > 0);
        leagues.getAdapter().getView(0, null, leagues).performClick();
        assertEquals("STATISTICS", app.posted("_trackCategory", "LEAGUE", "_trackAction", "CLICK").get("pageName"));

        List<String> calls = Analytics.with(activity).getCalls();
        // Each page opened above must have reported its screen name to Analytics.
        for (String screen : new String[]{"Settings", "App info", "Notifications", "Stats"}) {
            assertTrue(calls.toString(), calls.contains("screen " + screen));
        }
    }
}
