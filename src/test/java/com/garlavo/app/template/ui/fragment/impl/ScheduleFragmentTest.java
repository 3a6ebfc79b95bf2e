package com.garlavo.app.template.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The schedule page against the server stand-in, after the app's own launch: a league's week under
 * date headers, the next week, a score that changes at the server, and a deep link to a game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h280dp")
public class ScheduleFragmentTest {

    public static class Host extends FragmentActivity implements ScheduleFragment.OnGameSelectedListener {
        final List<String> selected = new ArrayList<>();

        @Override
        public void onGameSelected(UIGame game, String leagueId, String leagueName) {
            selected.add(game.getId() + "@" + leagueId);
        }
    }

    private File data;
    private StubServer server;
    private ScheduleMasterFragment master;

    @Before
    public void launch() throws Exception {
        data = Files.createTempDirectory("schedule").toFile();
        StubServer.copyData(new File("stubs/data"), data);
        // only check_games polls often: the schedule and scoreboard wait an hour
        replace(new File(data, "config/app.json"), "\"schedule\": \"30\", \"boxScore\": \"30\"",
                "\"schedule\": \"3600\", \"boxScore\": \"3600\"");
        replace(new File(data, "config/app.json"), "\"sessionPoll\": \"300\"", "\"sessionPoll\": \"20\"");
        server = StubServer.start(0, data);
        AppSettings.store.put("server_port", String.valueOf(server.getPort()));
        final int[] result = {Integer.MIN_VALUE};
        LaunchManager.getInstance().addCompletedListener(new LaunchManager.OnLaunchCompletedListener() {
            @Override
            public void onLaunchCompleted(int code) {
                result[0] = code;
            }
        });
        LaunchManager.getInstance().startLaunch(1);
        long end = System.currentTimeMillis() + 30000;
        while (result[0] == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertEquals(0, result[0]);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void replace(File file, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains(from));
        Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
    }

    private Host open() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        master = new ScheduleMasterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, master).commitNow();
        return host;
    }

    private RecyclerView list() {
        return (RecyclerView) master.getChildFragmentManager().findFragmentById(R.id.fragment_content).getView().findViewById(R.id.list);
    }

    /** The rows: a game by its id, a date header as "=" and its date. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            UIEntry entry = (UIEntry) ((BaseRecyclerAdapter) adapter).getItem(i);
            rows.add(entry.getType() == 5 ? "=" + entry.getTitle() : entry.getId());
        }
        return rows;
    }

    private List<String> waitForRows(String firstGame) throws InterruptedException {
        return waitForRows(firstGame, null);
    }

    private List<String> waitForRows(String firstGame, String absentGame) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (master.getChildFragmentManager().findFragmentById(R.id.fragment_content) == null
                || master.getChildFragmentManager().findFragmentById(R.id.fragment_content).getView() == null
                || !rows().contains(firstGame) || rows().contains(absentGame))) {
            idle(20);
        }
        idle(300);
        return rows();
    }

    private RecyclerView.ViewHolder row(String gameId) {
        return list().findViewHolderForAdapterPosition(rows().indexOf(gameId));
    }

    private String localDate(String gameId) {
        RecyclerView.Adapter adapter = list().getAdapter();
        return ((UIGame) ((BaseRecyclerAdapter) adapter).getItem(rows().indexOf(gameId))).getLocalDate();
    }

    @Test
    public void showsTheChosenLeaguesWeekUnderDateHeaders() throws Exception {
        Host host = open();
        ListView leagues = (ListView) host.findViewById(R.id.filter_list_selector);
        long end = System.currentTimeMillis() + 20000;
        while (leagues.getAdapter().getCount() < 4 && System.currentTimeMillis() < end) {
            idle(20);
        }
        // "All", then the leagues of the group, then the others; "First Division" is l1
        assertEquals(4, leagues.getAdapter().getCount());
        leagues.getAdapter().getView(1, null, leagues).performClick();
        waitForRows("g5", "g4");

        // this week's l1 games (g4 is of l3, g1 was yesterday, g6 is next week), a header before
        // each new day of the device's zone
        List<String> expected = new ArrayList<>();
        String last = null;
        for (String id : new String[]{"g2", "g3", "g5"}) {
            if (!localDate(id).equals(last)) {
                last = localDate(id);
                expected.add("=" + last);
            }
            expected.add(id);
        }
        assertEquals(expected, rows());
        assertTrue(!localDate("g2").equals(localDate("g5")));

        row("g2").itemView.performClick();
        assertEquals("g2@l1", host.selected.get(0));
    }

    @Test
    public void theNextWeekShowsTheNextWeeksGames() throws Exception {
        Host host = open();
        waitForRows("g2");
        String week = ((TextView) host.findViewById(R.id.date_range)).getText().toString();

        host.findViewById(R.id.schedule_arrow_right).performClick();
        List<String> rows = waitForRows("g6");
        assertEquals(rows.toString(), 4, rows.size());
        assertEquals("g6", rows.get(1));
        assertEquals("g8", rows.get(3));
        assertTrue(!week.equals(((TextView) host.findViewById(R.id.date_range)).getText().toString()));
    }

    @Test
    public void aGameThatStartsAtTheServerShowsItsScoreAfterTheCheckGamesPoll() throws Exception {
        open();
        waitForRows("g3");
        assertEquals("", ((TextView) row("g3").itemView.findViewById(R.id.schedule_home_score)).getText().toString());

        // the first check_games answer has been taken; the game starts at the server
        for (int i = 0; i < 50; i++) {
            idle(20);
        }
        replace(new File(data, "games.json"), "\"dateTimeGMT\": \"today 22:00\", \"gameState\": 0",
                "\"dateTimeGMT\": \"today 22:00\", \"gameState\": 1, \"homeScore\": \"3\", \"awayScore\": \"2\"");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        long end = System.currentTimeMillis() + 20000;
        TextView home = null;
        while (System.currentTimeMillis() < end) {
            idle(20);
            home = row("g3") != null ? (TextView) row("g3").itemView.findViewById(R.id.schedule_home_score) : null;
            if (home != null && "3".equals(home.getText().toString())) {
                break;
            }
        }
        assertNotNull(home);
        assertEquals("3", home.getText().toString());
        assertEquals("2", ((TextView) row("g3").itemView.findViewById(R.id.schedule_away_score)).getText().toString());
    }

    @Test
    public void aDeepLinkToAGameLandsOnItsRow() throws Exception {
        open();
        master.selectGame("g5");
        waitForRows("g5");
        // the scroll is made 200 ms after the rows are shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // the page alone would show the first live game (g2); the link's game is the last row
        RecyclerView list = list();
        RecyclerView.ViewHolder target = row("g5");
        assertNotNull(rows().toString(), target);
        assertTrue(target.itemView.getBottom() <= list.getHeight());
        assertTrue(list.findViewHolderForAdapterPosition(rows().indexOf("g2")) == null
                || list.findViewHolderForAdapterPosition(rows().indexOf("g2")).itemView.getTop() < 0);
    }
}
