/*
 * Gives the app's Robolectric tests one harness. It lazily copies the stub data into a temporary
 * folder, serves that folder with StubServer and stores the server's port in AppSettings. It then
 * drives the app through launch, restart and the activity, fragment and list helpers. Every wait
 * goes through idleUntil, which alternates 1 ms of the main looper's clock with 10 ms of real
 * sleep until a condition holds or 30 s of wall time pass. offMain keeps that loop turning while a
 * blocking call runs on a worker thread. As a rule, after() stops the server, clears static
 * singletons and deletes the folder, in that order.
 */
package com.garlavo.app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.notification.impl.airship.AirshipNotificationManager;
import com.garlavo.stub.server.StubServer;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.urbanairship.UAirship;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * What the tests of the running app share: the server stand-in on a copy of stubs/data with the
 * app's settings pointed at it, the app's launch, the main looper idled while a test waits, and
 * calls made off the main thread (the app's network answers come on the main looper).
 * <p>
 * As a rule ({@code @Rule public final AppRun app = new AppRun();}) it stops the server after the
 * test, removes its copy of the data and clears the statics a test's application leaves in the
 * Robolectric sandbox (Airship, the push library, the tracker), so that no test depends on the
 * ones before it.
 * </p>
 * <p>
 * Its {@link #posted} reads back the QoS posts kept by the stand-in's collector.
 * </p>
 */
public class AppRun extends ExternalResource {

    /**
     * Wall-clock deadline shared by collected and idleUntil, so a wait ends after 30 s even when
     * the looper clock barely moves.
     */
    private static final long TIMEOUT_MS = 30000;

    /**
     * Null until data() first runs; after() deletes the folder only when it was created.
     */
    private File data;
    /**
     * Set only by the instance serve(); the static serve(File) leaves it null, so after() does not
     * stop a server started that way.
     */
    private StubServer server;
    /**
     * False by default, so collected idles the main looper between polls.
     */
    private boolean stillClock;

    /** The folder the server serves: a copy of stubs/data that the test may edit. */
    public File data() throws IOException {
        // The folder is created once and reused, so edits made before serve() are exactly what the
        // server later serves.
        if (data == null) {
            data = Files.createTempDirectory("data").toFile();
            StubServer.copyData(new File("stubs/data"), data);
        }
        return data;
    }

    /** Replaces a text in a file of the data; the text must be there. */
    public void edit(String file, String text, String replacement) throws IOException {
        Path path = new File(data(), file).toPath();
        String content = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // Fails the test when the text is missing, so an edit that no longer matches the stub data
        // cannot pass unnoticed.
        assertTrue(file + " holds no " + text, content.contains(text));
        // String.replace swaps every occurrence, not only the first, and the file is rewritten as
        // UTF-8.
        Files.write(path, content.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the server stand-in on the data and points the app's settings at it. */
    public StubServer serve() throws IOException {
        // Kept so that server() can return it and after() can stop it.
        server = serve(data());
        return server;
    }

    /** Starts the server stand-in on the data folder itself and points the app's settings at it. */
    public static StubServer serve(File data) throws IOException {
        StubServer server = StubServer.start(0, data);
        // The port the server actually bound is read back and stored as a string under
        // server_port, the setting the app reads for its server.
        AppSettings.store.put("server_port", String.valueOf(server.getPort()));
        return server;
    }

    /**
     * Null until the instance serve() has run.
     */
    public StubServer server() {
        return server;
    }

    /**
     * Makes {@link #posted} wait without running the main looper, so that its clock, and the
     * timers on it, stay where the test put them.
     */
    public AppRun stillClock() {
        stillClock = true;
        return this;
    }

    /**
     * The first post the stand-in's collector kept under /collector/qos whose form values hold the
     * values (key, value, key, value...), once it comes (30 s): its "path", "method",
     * "contentType" and "params" (the form values).
     */
    public Map<String, Object> collected(String... keyValues) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // The posts are fetched again on every round, so posts that arrive during the wait are
            // seen; the first match in list order wins.
            List<Map<String, Object>> posts = server.getCollected("/collector/qos");
            for (Map<String, Object> post : posts) {
                if (holds((Map<?, ?>) post.get("params"), keyValues)) {
                    return post;
                }
            }
            // Fails only once the deadline has passed, and the message lists every post seen so
            // far to show why nothing matched.
            assertTrue("no QoS post with " + Arrays.toString(keyValues) + " in " + posts, System.currentTimeMillis() < end);
            if (stillClock) {
                // Sleeps on real time only, so the server and the app's threads make progress
                // while the looper's clock and its timers stay put.
                Thread.sleep(10);
            } else {
                idle();
            }
        }
    }

    /** The form values of that post. */
    public Map<?, ?> posted(String... keyValues) throws Exception {
        return (Map<?, ?>) collected(keyValues).get("params");
    }

    /**
     * keyValues holds alternating keys and values and must have even length, or the last index
     * read is out of range. An empty array matches any post. For example, ("event", "start")
     * matches params {event=start, x=1} but not {event=stop}. A value is compared with
     * String.equals, so a non-string param never matches.
     */
    private static boolean holds(Map<?, ?> params, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            if (!keyValues[i + 1].equals(params.get(keyValues[i]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void after() {
        // The server is stopped before the statics are cleared and the folder is deleted, so it
        // cannot serve files while they are being removed.
        if (server != null) {
            server.stop();
        }
        clearStatics();
        if (data != null) {
            try (Stream<Path> files = Files.walk(data.toPath())) {
                // Reverse order puts children before their parent directories, because File.delete
                // cannot remove a non-empty directory; the delete results are ignored.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            } catch (IOException e) {
                // A failure while walking the folder is turned into an AssertionError, so the test
                // fails rather than leaving files behind silently.
                throw new AssertionError(e);
            }
        }
    }

    /** Lands Airship and drops the push library's and the tracker's single instances. */
    public static void clearStatics() {
        landPush();
        ReflectionHelpers.setStaticField(TrackingManager.class, "instance", null);
    }

    /**
     * The app as a new process finds it, what it stored kept: no session cookie, Airship, the push
     * library and the sign-in manager anew, and every module initialised again. (The tracker stays:
     * the application has its callbacks.)
     */
    public static void restart() {
        // The cookie store is emptied first, so the next request is sent without the old session.
        NetworkClient.getCookieManager().getCookieStore().removeAll();
        landPush();
        // A new APIManager replaces the registered one, so its state starts empty before initAll
        // hands the application to every module.
        AppModule.ModuleRegistry.register("app.manager.nlservice", new APIManager());
        AppModule.ModuleRegistry.initAll(RuntimeEnvironment.getApplication());
        idle();
    }

    private static void landPush() {
        UAirship.land();
        ReflectionHelpers.setStaticField(AirshipNotificationManager.class, "instance", null);
    }

    /** Runs the app's launch with the given flags (1 as the launcher starts it, 2 a reload) to its success. */
    public static void launch(int flags) throws Exception {
        // Integer.MIN_VALUE marks that no result has arrived yet; the one-element array lets the
        // lambda write it.
        final int[] result = {Integer.MIN_VALUE};
        LaunchManager.OnLaunchCompletedListener listener = code -> result[0] = code;
        // The listener is added before startLaunch, so a completion reported during the call
        // itself is not missed.
        LaunchManager.getInstance().addCompletedListener(listener);
        LaunchManager.getInstance().startLaunch(flags);
        idleUntil(() -> result[0] != Integer.MIN_VALUE);
        // Removed so that later launches do not write into this array. Any result code ends the
        // wait, and only then is it checked to be 0.
        LaunchManager.getInstance().removeCompletedListener(listener);
        assertEquals("the launch's result", 0, result[0]);
    }

    /** Runs what is due on the main looper, lets 1 ms pass on its clock and 10 ms for the other threads. */
    public static void idle() {
        // idleFor advances the paused looper clock by 1 ms and runs every task due by then; the
        // real sleep gives background threads time to post their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so callers do not have to declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }

    /** Idles the times over. */
    public static void idle(int times) {
        for (int i = 0; i < times; i++) {
            idle();
        }
    }

    /** Idles until the condition holds; fails after 30 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any idling, so one that already holds returns at once.
        // Each round costs at least 10 ms of real time, so at most about 3000 rounds fit in the 30
        // s.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** Idles until the value is ready, then the times over for it to settle; returns the value then. */
    public static <T> T settled(Callable<T> value, Predicate<T> ready, int times) throws Exception {
        // The value is read again after the extra rounds, so the caller gets its settled state,
        // not the first ready one.
        idleUntil(() -> ready.test(value.call()));
        idle(times);
        return value.call();
    }

    /** The result of a blocking call, made on another thread while the main looper runs. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        // A separate thread runs the call so this thread can keep idling the main looper. If the
        // call waits on answers posted to the main looper and ran here, it would never get them.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = thread.submit(call);
            idleUntil(result::isDone);
            // get does not block here, since the wait above ended only once the future was done.
            return result.get();
        } catch (ExecutionException e) {
            // The cause is rethrown unwrapped, so an AssertionError raised inside the call fails
            // the test with its own message.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        } finally {
            // shutdownNow interrupts the worker if it is still running, for example after
            // idleUntil timed out.
            thread.shutdownNow();
        }
    }

    /**
     * Starts a server on a free local port answering with the handler, makes it the app's secure
     * service (nl.service.app.secure), and readies the network client; ended by
     * {@link #endService(HttpServer)}.
     */
    public static HttpServer service(HttpHandler handler) throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/", handler);
        service.start();
        // The chosen port is read from the server's address, since it is known only after binding.
        AppSettings.store.put("nl.service.app.secure", "http://127.0.0.1:" + service.getAddress().getPort());
        NetworkClient.init(RuntimeEnvironment.getApplication(), "test", false);
        return service;
    }

    public static void endService(HttpServer service) {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        service.stop(0);
    }

    /** A new activity of the type showing the fragment as its content. */
    public static <A extends FragmentActivity> A host(Class<A> type, Fragment fragment) {
        // setup drives the activity through create, start and resume; commitNow then adds the
        // fragment synchronously, so its view exists when this returns.
        A host = Robolectric.buildActivity(type).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The app's launcher intent, as Android starts the app. */
    public static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        // PackageManager returns null here when the package has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the intent's activity as Android would. */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, whose class is loaded by name; the intent is
        // passed on, so the activity sees its extras. One idle then runs what the activity posted
        // while it started.
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        return activity;
    }

    /** The intent of the next activity the activity starts, once it starts one. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        // peek leaves the intent queued while waiting; get then removes it, so a later call
        // returns the activity started after this one.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The page the main screen shows, once it is of the type and has its view. */
    public static <F extends Fragment> F page(final FragmentActivity main, final Class<F> type) throws Exception {
        // The fragment is looked up again on every round, because the main screen may swap pages
        // before the wanted type arrives with its view created.
        idleUntil(() -> {
            Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fragment_page);
            return type.isInstance(page) && page.getView() != null;
        });
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.fragment_page));
    }

    /** The view of the page a master fragment shows in its R.id.fragment_content; null while none. */
    public static View content(Fragment master) {
        Fragment content = master.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        return content != null ? content.getView() : null;
    }

    /** The list of that page; null while none. */
    public static RecyclerView contentList(Fragment master) {
        View content = content(master);
        return content != null ? (RecyclerView) content.findViewById(R.id.list) : null;
    }

    /** The entries a page's list holds (none while it has no adapter). */
    public static List<UIEntry> entries(RecyclerView list) {
        List<UIEntry> entries = new ArrayList<>();
        // A null list or a list without an adapter gives an empty result; the adapter is assumed
        // to be a BaseRecyclerAdapter whose items are UIEntry.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            entries.add((UIEntry) ((BaseRecyclerAdapter<?>) list.getAdapter()).getItem(i));
        }
        return entries;
    }

    /** The row of the entry with the id, once the list shows it. */
    public static RecyclerView.ViewHolder row(final RecyclerView list, final String id) throws Exception {
        // One-element array so the lambda can keep the row it found across rounds.
        final RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        idleUntil(() -> {
            List<UIEntry> entries = entries(list);
            for (int i = 0; row[0] == null && i < entries.size(); i++) {
                // findViewHolderForAdapterPosition returns null for a position that is not laid
                // out, so the scan goes on and the wait continues until a row with that id is
                // actually on screen.
                row[0] = id.equals(entries.get(i).getId()) ? list.findViewHolderForAdapterPosition(i) : null;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The address the player plays, once it plays. */
    public static String playedPath(NMTVideoController controller) throws Exception {
        // A non-null current bitrate is the sign that playback has begun; only then is the media
        // request read.
        idleUntil(() -> controller.getCurrentBitrate() != null);
        return controller.getMediaRequest().a();
    }

    /** The text view showing the text, in the view or under it; null if none. */
    public static TextView findText(View view, String text) {
        // contentEquals compares characters, so styled text still matches. The search is
        // depth-first in child order and stops at the first match.
        TextView found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? (TextView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
