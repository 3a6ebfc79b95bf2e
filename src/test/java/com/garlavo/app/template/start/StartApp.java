/*
 * Opens the app from its launcher activity, follows it to the next screen and saves a numbered PNG
 * of each state it reaches. start() first starts the server unless that is turned off and copies
 * the app.settings.* properties into AppSettings.store. It then runs the main looper until the
 * launcher starts an activity, shows a dialog or runs out of time. After that it opens the started
 * screen, opens its drawer if there is one, and selects every non-separator top-level menu entry
 * in turn. save() and draw() render the window's decor view, plus any alert dialog still showing,
 * into a bitmap the size of the display. The shared screen counter numbers the files in the order
 * they are taken.
 */
package com.garlavo.app.template.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;

import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.fragment.impl.MenuMasterFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The start command (README, "Start"): starts the app in Robolectric from its launcher activity as
 * Android would, follows the activities it opens, and saves a PNG of each screen it reaches under
 * target/start (system property start.outputDir). Not part of the default test run (the class name
 * matches no test pattern); run it with {@code -Dtest=StartApp}.
 * <p>
 * The app reads its config feed from its settings: the bundled ones point at 127.0.0.1 with the
 * port setting server_port. Each -Dapp.settings.NAME=VALUE is put into the app's settings store
 * (a setting such as server_port or dynamic_configuration_feed), where it wins over the others.
 * {@link #startServer()} is where the server stand-in is started.
 * </p>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Read from -Dstart.timeoutMs. Long.getLong falls back to 60000 when the property is missing
     * or is not a number. It limits only the wait for the launch; each menu page gets a fixed 3000
     * ms instead.
     */
    private static final long LAUNCH_TIMEOUT_MS = Long.getLong("start.timeoutMs", 60000);

    /**
     * Set at the start of start() before the first save(), which writes every PNG here.
     */
    private File outputDir;
    /**
     * Pre-incremented in save(), so the first file is 01-launch.png, then 02-main.png,
     * 03-main-drawer.png when a drawer exists, then the pages.
     */
    private int screen;

    /**
     * Starts the server stand-in on a free port with the data folder named by start.data (default
     * stubs/data) and points the app's settings at it (with -Dstart.noServer=true none is started);
     * then puts the -Dapp.settings.NAME values into the settings store.
     */
    protected void startServer() throws IOException {
        // Boolean.getBoolean is true only when the property is set to "true" (case ignored), so an
        // absent or other value still starts the server.
        if (!Boolean.getBoolean("start.noServer")) {
            StubServer server = AppRun.serve(new File(System.getProperty("start.data", "stubs/data")));
            System.out.println("start: server stand-in at " + server.getUrl());
        }
        // This runs after the server start, so a setting given here is written last and replaces
        // any value of the same name put in before it.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("app.settings.")) {
                // The prefix is cut off the key: -Dapp.settings.server_port=8080 puts
                // "server_port" -> "8080".
                AppSettings.store.put(name.substring("app.settings.".length()), System.getProperty(name));
            }
        }
    }

    @Test
    public void start() throws Exception {
        outputDir = new File(System.getProperty("start.outputDir", "target/start"));
        // The result of mkdirs is not checked; if the folder cannot be made, the first
        // FileOutputStream in save() throws.
        outputDir.mkdirs();
        startServer();

        Intent launch = AppRun.launcher();
        System.out.println("start: launcher " + launch.getComponent().getClassName());
        Activity launcher = AppRun.open(launch).get();
        save(launcher, "launch");

        // The launch runs in the background; the launcher opens the next screen or shows a failure.
        long end = System.currentTimeMillis() + LAUNCH_TIMEOUT_MS;
        Intent next = null;
        AlertDialog failure = null;
        // Ends at whichever comes first: the deadline, a started intent or a dialog. Each pass
        // runs the tasks queued on the main looper, so results that background work posted there
        // get handled. The 20 ms sleep gives that background work real time to run, because idling
        // only runs tasks already queued.
        while (System.currentTimeMillis() < end && next == null && failure == null) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launcher).getNextStartedActivity();
            failure = ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(20);
        }
        // A failure is checked before a started screen, so when both show up in the same pass the
        // run stops as failed.
        if (failure != null) {
            save(launcher, "launch-failed");
            System.out.println("start: the launch failed");
            return;
        }
        if (next == null) {
            save(launcher, "launch-timeout");
            System.out.println("start: no screen opened within " + LAUNCH_TIMEOUT_MS + " ms");
            return;
        }

        System.out.println("start: opened " + next.getComponent().getClassName());
        Activity main = AppRun.open(next).get();
        save(main, "main");
        // findViewById gives null when there is no such view, and instanceof is false for null, so
        // a screen without a drawer skips the drawer shot and the drawer closing below.
        View drawer = main.findViewById(R.id.drawer);
        if (drawer instanceof DrawerLayout) {
            ((DrawerLayout) drawer).openDrawer(GravityCompat.START, false);
            // The drawer opens without animation, so one idle pass is enough to settle it before
            // the screenshot.
            shadowOf(Looper.getMainLooper()).idle();
            save(main, "main-drawer");
        }
        // Every page of the menu's top level, as choosing it in the drawer opens it.
        MenuMasterFragment master = (MenuMasterFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_menu_master);
        DynamicMenu menu = MenuManager.getInstance().getCurrentMenu();
        // A null menu or null children gives an empty list, so the loop is skipped and the run
        // ends after the main screen shots.
        for (DynamicMenu entry : menu == null || menu.getChildren() == null ? new ArrayList<DynamicMenu>() : menu.getChildren()) {
            if (entry.getType() == DynamicMenu.Type.SEPARATOR) {
                continue;
            }
            master.selectMenu(entry, true);
            // For about 3 s of wall time, each pass advances the looper's clock by 50 ms and runs
            // what falls due, then sleeps 50 ms for background loads. That is roughly 60 passes,
            // so delayed posts up to about 3 s also run.
            long settle = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < settle) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // Closed without animation after the page settles, so the drawer does not cover the
            // page in its screenshot.
            if (drawer instanceof DrawerLayout) {
                ((DrawerLayout) drawer).closeDrawer(GravityCompat.START, false);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The entry's name goes into the file name as it is, so an entry named kHome after the
            // three earlier shots becomes 04-page-kHome.png.
            save(main, "page-" + entry.getName());
        }
    }

    private void save(Activity activity, String name) throws IOException {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // With the class's qualifiers (360dp by 640dp at xhdpi, which is 2x) the display is 720 by
        // 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, metrics);
        // Dialogs live in their own window, not in the activity's decor view, so the latest one is
        // drawn on top only while it is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog. For example, a dialog decor 600 wide on a 720-pixel screen is
            // shifted (720 - 600) / 2 = 60 pixels right.
            canvas.translate((metrics.widthPixels - dialogView.getWidth()) / 2f, (metrics.heightPixels - dialogView.getHeight()) / 2f);
            draw(dialogView, canvas, metrics);
            // Restoring the canvas undoes the translation.
            canvas.restore();
        }
        // Two-digit numbering keeps the files sorted in capture order up to 99.
        File file = new File(outputDir, String.format("%02d-%s.png", ++screen, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: saved " + file.getPath());
    }

    private static void draw(View view, Canvas canvas, DisplayMetrics metrics) {
        // A view that was never laid out has zero size and would draw nothing. It is measured
        // AT_MOST the display size, so a wrap_content dialog keeps its own smaller size for the
        // centring above, and is placed at the origin. Views already laid out keep their layout.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        view.draw(canvas);
    }
}
