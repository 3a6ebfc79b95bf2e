package com.garlavo.app.template.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.ui.fragment.impl.AppInfoFragment;
import com.garlavo.app.core.ui.fragment.impl.TeamAlertsFragment;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.activity.impl.LaunchDispatcherActivity;
import com.garlavo.app.template.ui.activity.impl.MainActivity;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.notification.impl.airship.AirshipNotificationManager;
import com.garlavo.stub.server.StubServer;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The settings pages on the main screen against the server stand-in: following a team and
 * switching one of its alerts (kept over a restart, sent as a tag), the app info, a web page of
 * the menu, and a push for a headline opened from the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    private StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        AppSettings.store.put("server_port", String.valueOf(server.getPort()));
        restart();
        final int[] result = {-9};
        LaunchManager.getInstance().addCompletedListener(code -> result[0] = code);
        LaunchManager.getInstance().startLaunch(1);
        idleUntil(() -> result[0] != -9);
        assertEquals(0, result[0]);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
        UAirship.land();
    }

    /**
     * A new process as far as push goes: Airship and the notification library anew, the alert
     * state only in what was stored.
     */
    private static void restart() throws Exception {
        UAirship.land();
        Field instance = AirshipNotificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppModule.ModuleRegistry.initAll(RuntimeEnvironment.getApplication());
        idle();
    }

    @Test
    public void aTeamAlertSwitchedOnIsTaggedAndStaysOnAfterARestart() throws Exception {
        main.get().getComponent(SettingsFragment.Callback.class).onAlertsRequested();
        Fragment alerts = page(TigoAlertsFragment.class);
        assertTrue(switchOf(alerts, "Breaking news").isChecked());
        findText(alerts.getView(), "Follow teams").performClick();
        switchOf(page(TigoTeamsFragment.class), "Lions").performClick();
        main.get().onBackPressed();
        idle();

        findText(page(TigoAlertsFragment.class).getView(), "Lions").performClick();
        CompoundButton halfEnd = switchOf(page(TeamAlertsFragment.class), "End of 1st half");
        assertFalse(halfEnd.isChecked());
        halfEnd.performClick();
        assertTrue(UAirship.shared().getPushManager().getTags().contains("LIO_game_half_end"));

        main.pause().stop().destroy();
        restart();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(UAirship.shared().getPushManager().getTags().contains("LIO_game_half_end"));
        main.get().getComponent(SettingsFragment.Callback.class).onAlertsRequested();
        findText(page(TigoAlertsFragment.class).getView(), "Lions").performClick();
        assertTrue(switchOf(page(TeamAlertsFragment.class), "End of 1st half").isChecked());
    }

    @Test
    public void theSettingsPageOpensTheAppInfoWithTheManifestsVersion() throws Exception {
        main.get().addFragment(new SettingsFragment());
        page(SettingsFragment.class).getView().findViewById(R.id.settings_app_info).performClick();
        Fragment info = page(AppInfoFragment.class);
        String version = main.get().getPackageManager().getPackageInfo(main.get().getPackageName(), 0).versionName;
        assertEquals("Version " + version, ((TextView) info.getView().findViewById(R.id.app_info_version)).getText().toString());
    }

    @Test
    public void theMenusWebEntryOpensItsPageInTheBrowser() throws Exception {
        DynamicMenu terms = DynamicMenu.Finder.findByName(MenuManager.getInstance().getCurrentMenu(), "kTerms");
        main.get().getComponent(MenuMasterFragment.Callback.class).onMenuSelected(terms, true);
        WebView web = (WebView) page(BrowserFragment.class).getView();
        assertEquals(server.getUrl() + "/pages/terms", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPushForAHeadlineOpenedLandsOnThatHeadline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString(PushMessage.EXTRA_ALERT, "Lions sign a new coach");
        push.putString("newsId", "n2");
        UAirship.shared().getPushManager().deliverPush(new PushMessage(push));
        idle();
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Lions sign a new coach", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(com.garlavo.notification.R.drawable.icon_push_notification_small, posted.getSmallIcon().getResId());

        posted.contentIntent.send();
        idle();
        Intent dispatch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchDispatcherActivity.class.getName(), dispatch.getComponent().getClassName());
        Activity dispatcher = Robolectric.buildActivity(LaunchDispatcherActivity.class, dispatch).setup().get();
        idleUntil(() -> shadowOf(dispatcher).peekNextStartedActivity() != null);
        main.newIntent(shadowOf(dispatcher).getNextStartedActivity());
        Fragment detail = page(NewsDetailFragment.class);
        assertEquals("n2", ((UIHeadLine) detail.getArguments().getSerializable("ArgumentHeadline")).getId());
    }

    private Fragment page(Class<? extends Fragment> type) throws Exception {
        final Fragment[] page = new Fragment[1];
        idleUntil(() -> {
            page[0] = main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_page);
            return type.isInstance(page[0]) && page[0].getView() != null;
        });
        return page[0];
    }

    private static CompoundButton switchOf(Fragment page, String title) {
        View name = findText(page.getView(), title);
        assertNotNull("no row " + title, name);
        return (CompoundButton) ((View) name.getParent()).findViewById(R.id.alert_switch);
    }

    private static TextView findText(View view, String text) {
        TextView found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? (TextView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
