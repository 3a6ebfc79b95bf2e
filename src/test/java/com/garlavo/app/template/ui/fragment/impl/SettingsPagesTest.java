/*
 * Exercises the settings, alerts, app-info, browser and push paths of MainActivity under
 * Robolectric. setUp starts the server and restarts the app so UAirship and push state begin
 * fresh. It then runs one launch and builds the main screen. Tests move between pages through the
 * activity's callbacks and AppRun.page, and they find rows by their visible text. Alert state is
 * read both from the switches and from the Airship push tags, so each change is checked on screen
 * and in what is sent.
 */
package com.garlavo.app.template.ui.fragment.impl;

import static com.garlavo.app.template.AppRun.findText;
import static com.garlavo.app.template.AppRun.idle;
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
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.ui.fragment.impl.AppInfoFragment;
import com.garlavo.app.core.ui.fragment.impl.TeamAlertsFragment;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.activity.impl.LaunchDispatcherActivity;
import com.garlavo.app.template.ui.activity.impl.MainActivity;
import com.garlavo.engine.application.data.DynamicMenu;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

/**
 * The settings pages on the main screen against the server stand-in: following a team and
 * switching one of its alerts (kept over a restart, sent as a tag), the app info, a web page of
 * the menu, and a push for a headline opened from the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Rule
    public final AppRun app = new AppRun();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app.serve();
        // Airship and the push library of this application, not of a test before
        AppRun.restart();
        AppRun.launch(1);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    /**
     * Goes through main.get() each time, because the restart test replaces the activity.
     */
    private Fragment page(Class<? extends Fragment> type) throws Exception {
        return AppRun.page(main.get(), type);
    }

    private static Set<String> tags() {
        // Read from UAirship.shared() on every call, so after a restart the tags come from the new
        // instance.
        return UAirship.shared().getPushManager().getTags();
    }

    @Test
    public void aTeamAlertSwitchedOnIsTaggedAndStaysOnAfterARestart() throws Exception {
        // Opens the alerts page through the activity's settings callback rather than by clicking
        // through the settings page.
        main.get().getComponent(SettingsFragment.Callback.class).onAlertsRequested();
        Fragment alerts = page(TigoAlertsFragment.class);
        // Breaking news is on before the user changes anything.
        assertTrue(switchOf(alerts, "Breaking news").isChecked());
        findText(alerts.getView(), "Follow teams").performClick();
        // Following Lions on the teams page; going back returns to the alerts page, which now
        // lists the team.
        switchOf(page(TigoTeamsFragment.class), "Lions").performClick();
        main.get().onBackPressed();
        idle();

        findText(page(TigoAlertsFragment.class).getView(), "Lions").performClick();
        CompoundButton halfEnd = switchOf(page(TeamAlertsFragment.class), "End of 1st half");
        assertFalse(halfEnd.isChecked());
        // The tag is absent until the switch is turned on, so the click alone adds it.
        assertFalse(tags().contains("LIO_game_half_end"));
        halfEnd.performClick();
        assertTrue(tags().contains("LIO_game_half_end"));

        // a restart: the alert state only in what was stored
        main.pause().stop().destroy();
        AppRun.restart();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Both tags return from stored state alone, including breaking_news, which was never
        // clicked.
        assertTrue(tags().contains("LIO_game_half_end"));
        assertTrue(tags().contains("breaking_news"));
        main.get().getComponent(SettingsFragment.Callback.class).onAlertsRequested();
        findText(page(TigoAlertsFragment.class).getView(), "Lions").performClick();
        assertTrue(switchOf(page(TeamAlertsFragment.class), "End of 1st half").isChecked());
    }

    @Test
    public void theSettingsPageOpensTheAppInfoWithTheManifestsVersion() throws Exception {
        // The settings page is added directly instead of being reached through the menu.
        main.get().addFragment(new SettingsFragment());
        page(SettingsFragment.class).getView().findViewById(R.id.settings_app_info).performClick();
        Fragment info = page(AppInfoFragment.class);
        // The expected text is built from the package manager's versionName, so the test holds for
        // any version.
        String version = main.get().getPackageManager().getPackageInfo(main.get().getPackageName(), 0).versionName;
        assertEquals("Version " + version, ((TextView) info.getView().findViewById(R.id.app_info_version)).getText().toString());
    }

    @Test
    public void theMenusWebEntryOpensItsPageInTheBrowser() throws Exception {
        DynamicMenu terms = MenuManager.getInstance().findEntryByName("kTerms");
        // The kTerms entry opens BrowserFragment, whose root view is the WebView, loaded with the
        // server's terms page.
        main.get().getComponent(MenuMasterFragment.Callback.class).onMenuSelected(terms, true);
        WebView web = (WebView) page(BrowserFragment.class).getView();
        assertEquals(app.server().getUrl() + "/pages/terms", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPushForAHeadlineOpenedLandsOnThatHeadline() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A push Bundle with alert text and a newsId extra, delivered through the push manager so
        // the app builds the notification itself.
        Bundle push = new Bundle();
        push.putString(PushMessage.EXTRA_ALERT, "Lions sign a new coach");
        push.putString("newsId", "n2");
        UAirship.shared().getPushManager().deliverPush(new PushMessage(push));
        idle();
        Notification posted = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Lions sign a new coach", posted.extras.getString(Notification.EXTRA_TEXT));
        // The small icon is the notification module's push icon.
        assertEquals(com.garlavo.notification.R.drawable.icon_push_notification_small, posted.getSmallIcon().getResId());

        // Sending the content intent starts LaunchDispatcherActivity; opening it and passing the
        // intent it starts to main mirrors a tap on the notification.
        posted.contentIntent.send();
        idle();
        Intent dispatch = shadowOf(application).getNextStartedActivity();
        assertEquals(LaunchDispatcherActivity.class.getName(), dispatch.getComponent().getClassName());
        Activity dispatcher = AppRun.open(dispatch).get();
        main.newIntent(AppRun.nextStarted(dispatcher));
        Fragment detail = page(NewsDetailFragment.class);
        assertEquals("n2", ((UIHeadLine) detail.getArguments().getSerializable("ArgumentHeadline")).getId());
    }

    /**
     * Finds the label by its text and takes alert_switch from the label's parent row; a missing
     * row fails with its title.
     */
    private static CompoundButton switchOf(Fragment page, String title) {
        View name = findText(page.getView(), title);
        assertNotNull("no row " + title, name);
        return (CompoundButton) ((View) name.getParent()).findViewById(R.id.alert_switch);
    }
}
