package com.garlavo.app.template.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavo.app.template.R;
import com.garlavo.engine.application.data.DynamicMenu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The start as Android runs it: the launcher activity runs the launch against a local feed server
 * and opens the main screen, whose drawer lists the served menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchDispatcherActivityTest {

    private static final String MENU = "{\"name\": \"root\", \"items\": ["
            + "{\"name\": \"kHome\", \"title\": \"Home\", \"params\": {\"ad\": true, \"showLogo\": \"true\"}},"
            + "{\"type\": \"separator\"},"
            + "{\"name\": \"kSchedule\", \"title\": \"Schedule\"},"
            + "{\"name\": \"kNews\", \"title\": \"News\"}]}";

    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/config.json", new Answer("{\"settings\": {\"nl.feed.menu\": \"" + base + "/menu.json\"}, \"strings\": {}}"));
        server.createContext("/menu.json", new Answer(MENU));
        server.start();
        System.setProperty("app.settings.dynamic_configuration_feed", base + "/config.json");
    }

    @After
    public void tearDown() {
        System.clearProperty("app.settings.dynamic_configuration_feed");
        server.stop(0);
    }

    @Test
    public void aCompletedLaunchOpensTheMainScreenWhoseDrawerListsTheMenuAndOpensItsPages() throws Exception {
        Activity launcher = startLauncher();
        Intent next = awaitLaunch(launcher);
        assertNotNull("the launch opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity main = open(MainActivity.class, next);
        // the drawer lists the served entries, with the first page chosen and its ad slot shown
        assertEquals("[Home, null, Schedule, News]", drawerTitles(main).toString());
        assertEquals("kHome", pageMenu(main).getKey());
        assertTrue(main.findViewById(R.id.fragment_advertisement).isShown());

        // choosing an entry shows its page under its title, without the ad slot it does not ask for
        RecyclerView list = drawerList(main);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kSchedule", pageMenu(main).getKey());
        assertEquals("Schedule", String.valueOf(main.getTitle()));
        assertFalse(main.findViewById(R.id.fragment_advertisement).isShown());
    }

    @Test
    public void aFailedLaunchShowsTheFailureAndNoMainScreen() throws Exception {
        // the config feed's address answers nothing
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("app.settings.dynamic_configuration_feed", "http://127.0.0.1:" + port + "/config.json");

        Activity launcher = startLauncher();
        assertNull(awaitLaunch(launcher));
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no failure shown", failure);
        assertTrue(failure.isShowing());
        assertFalse(launcher.isFinishing());
    }

    private Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", launch);
        assertEquals(LaunchDispatcherActivity.class.getName(), launch.getComponent().getClassName());
        return open(LaunchDispatcherActivity.class, launch);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles until the launcher opens a screen (returned) or shows a failure (null).
     */
    private static Intent awaitLaunch(Activity launcher) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                return null;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the launch did not end");
    }

    private static RecyclerView drawerList(Activity main) {
        View menu = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_menu_master).getView();
        return (RecyclerView) menu.findViewById(R.id.list);
    }

    private static List<String> drawerTitles(Activity main) {
        RecyclerView list = drawerList(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            titles.add(title != null ? String.valueOf(title.getText()) : null);
        }
        return titles;
    }

    private static DynamicMenu pageMenu(FragmentActivity main) {
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fragment_page);
        assertNotNull("no page shown", page);
        return (DynamicMenu) page.getArguments().getSerializable("com.garlavo.core.intent.extra.MENU");
    }

    private static final class Answer implements HttpHandler {
        private final byte[] body;

        Answer(String body) {
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
