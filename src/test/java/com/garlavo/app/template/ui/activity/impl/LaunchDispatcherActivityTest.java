/*
 * Runs the app's start through its real launcher activity. The success test serves the data and
 * follows the launcher's started intent into MainActivity. It then reads the drawer titles from
 * the menu fragment's RecyclerView, reads the shown page's menu entry from its fragment arguments,
 * and checks the ad slot before and after choosing another entry. The failure test points
 * server_port at a port nobody listens on and waits for either a dialog or a started screen.
 * startLauncher also checks that the manifest's launcher is LaunchDispatcherActivity.
 */
package com.garlavo.app.template.ui.activity.impl;

import static com.garlavo.app.template.AppRun.idle;
import static com.garlavo.app.template.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DynamicMenu;
import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The start as Android runs it: the launcher activity runs the launch against the server stand-in
 * and opens the main screen, whose drawer lists the served menu and whose banner slot follows the
 * "ad" param of the page's menu entry; a launch that fails shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LaunchDispatcherActivityTest {

    /**
     * JUnit applies the rule around each test method, so every test gets its own AppRun instance.
     */
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void aCompletedLaunchOpensTheMainScreenWhoseDrawerListsTheMenuAndOpensItsPages() throws Exception {
        app.serve();
        Intent next = AppRun.nextStarted(startLauncher());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity main = (FragmentActivity) AppRun.open(next).get();
        // the drawer lists the served entries, with the first page chosen and its ad slot showing
        // the banner of the served ad unit
        assertEquals("[Home, Schedule, Highlights, News, Standings, null, Sign in, Terms of use]", drawerTitles(main).toString());
        // The page is identified by its menu entry's name (kHome), which differs from the "Home"
        // title shown in the drawer.
        assertEquals("kHome", pageMenu(main).getName());
        // The slot is looked up once and held on to, so the check after the click proves this same
        // view was hidden rather than swapped.
        View slot = main.findViewById(R.id.fragment_advertisement);
        assertTrue(slot.isShown());
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.ad_banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("/0/stub/banner", ((AdView) banner.getChildAt(0)).getAdUnitId());

        // choosing an entry shows its page under its title, without the ad slot it does not ask for
        drawerList(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("kSchedule", pageMenu(main).getName());
        assertEquals("Schedule", String.valueOf(main.getTitle()));
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void aFailedLaunchShowsTheFailureAndNoMainScreen() throws Exception {
        // the config feed's address answers nothing
        ServerSocket closed = new ServerSocket(0);
        AppSettings.store.put("server_port", String.valueOf(closed.getLocalPort()));
        closed.close();

        Activity launcher = startLauncher();
        // Either outcome ends the wait. If the launcher wrongly opens a screen, the assertNull
        // below reports it instead of the wait running out. peekNextStartedActivity leaves the
        // intent queued for that check.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(launcher).peekNextStartedActivity() != null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failure.isShowing());
        // The launcher must still be running and not finishing, since its failure dialog is
        // showing.
        assertFalse(launcher.isFinishing());
    }

    private static Activity startLauncher() throws Exception {
        Intent launch = AppRun.launcher();
        assertNotNull("no launcher activity", launch);
        assertEquals(LaunchDispatcherActivity.class.getName(), launch.getComponent().getClassName());
        // get() gives the launcher activity that AppRun.open produced from the intent.
        return AppRun.open(launch).get();
    }

    private static RecyclerView drawerList(FragmentActivity main) {
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.fragment_menu_master).getView();
        return (RecyclerView) menu.findViewById(R.id.list);
    }

    private static List<String> drawerTitles(FragmentActivity main) {
        RecyclerView list = drawerList(main);
        List<String> titles = new ArrayList<>();
        // Every position must have a bound view holder, so all rows must fit on the screen the
        // class's qualifier gives.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            titles.add(title != null ? String.valueOf(title.getText()) : null);
        }
        return titles;
    }

    private static DynamicMenu pageMenu(FragmentActivity main) {
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fragment_page);
        assertNotNull("no page shown", page);
        // The menu entry is read back from the page fragment's arguments under this key as a
        // serialized DynamicMenu.
        return (DynamicMenu) page.getArguments().getSerializable("com.garlavo.core.intent.extra.MENU");
    }
}
