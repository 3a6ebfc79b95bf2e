/*
 * Tests ScheduleMasterFragment under Robolectric on a 360x280 dp screen, so only a few rows fit
 * and scrolling matters. The fragment is hosted either in the small Host activity or in
 * MainActivity. Each test edits the served config and data, starts the server and runs one launch.
 * It then reads the list through rows(), which turns the entries into game ids and "=date"
 * headers. waitForRows polls until a wanted game is shown and an unwanted one is not. row, text
 * and localDate all find a row by its index in rows(), so they are only meaningful after the rows
 * have settled.
 */
package com.garlavo.app.template.ui.fragment.impl;

import static com.garlavo.app.template.AppRun.contentList;
import static com.garlavo.app.template.AppRun.entries;
import static com.garlavo.app.template.AppRun.idle;
import static com.garlavo.app.template.AppRun.idleUntil;
import static com.garlavo.app.template.AppRun.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.activity.impl.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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

    /**
     * Receives game taps from the fragment and records each as id@league, so one string checks
     * both the game and the league.
     */
    public static class Host extends FragmentActivity implements ScheduleFragment.OnGameSelectedListener {
        final List<String> selected = new ArrayList<>();

        @Override
        public void onGameSelected(UIGame game, String leagueId, String leagueName) {
            selected.add(game.getId() + "@" + leagueId);
        }
    }

    @Rule
    public final AppRun app = new AppRun();
    /**
     * A fresh fragment per test; the MainActivity test replaces it with the one the activity
     * creates so the helpers read that page.
     */
    private ScheduleMasterFragment master = new ScheduleMasterFragment();

    @Before
    public void launch() throws Exception {
        // only check_games polls often: the schedule and scoreboard wait an hour
        app.edit("config/app.json", "\"schedule\": \"30\", \"boxScore\": \"30\"", "\"schedule\": \"3600\", \"boxScore\": \"3600\"");
        // A 20-second session poll lets the score test reach the next poll by advancing the clock
        // 21 seconds.
        app.edit("config/app.json", "\"sessionPoll\": \"300\"", "\"sessionPoll\": \"20\"");
        app.serve();
        AppRun.launch(1);
    }

    /** The rows: a game by its id, a date header as "=" and its date. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (UIEntry entry : entries(contentList(master))) {
            rows.add(entry.getType() == 5 ? "=" + entry.getTitle() : entry.getId());
        }
        return rows;
    }

    private List<String> waitForRows(String game, String absentGame) throws Exception {
        // Polls rows until the predicate holds and returns the settled list; a null absentGame
        // never appears in the list, so passing null only waits for the wanted game.
        return settled(this::rows, rows -> rows.contains(game) && !rows.contains(absentGame), 30);
    }

    private RecyclerView.ViewHolder row(String id) {
        // indexOf gives -1 for an id not in the list, and a row that is not laid out has no view
        // holder, so off-screen or missing rows give null.
        return contentList(master).findViewHolderForAdapterPosition(rows().indexOf(id));
    }

    /** The text of the row's view. */
    private String text(String id, int view) {
        return ((TextView) row(id).itemView.findViewById(view)).getText().toString();
    }

    private String localDate(String gameId) {
        // Casts the entry at that index to UIGame, so it only works for game ids, never for header
        // rows.
        return ((UIGame) entries(contentList(master)).get(rows().indexOf(gameId))).getLocalDate();
    }

    @Test
    public void showsTheChosenLeaguesWeekUnderDateHeaders() throws Exception {
        Host host = AppRun.host(Host.class, master);
        ListView leagues = (ListView) host.findViewById(R.id.filter_list_selector);
        // The league filter fills asynchronously; at least four entries are needed before one can
        // be picked.
        idleUntil(() -> leagues.getAdapter().getCount() >= 4);
        // "All", then the leagues of the group, then the others; "First Division" is l1
        assertEquals(4, leagues.getAdapter().getCount());
        // Position 1 is the first league after "All", l1; its row view is built from the adapter
        // and clicked directly.
        leagues.getAdapter().getView(1, null, leagues).performClick();
        waitForRows("g5", "g4");

        // this week's l1 games (g4 is of l3, g1 was yesterday, g6 is next week), a header before
        // each new day of the device's zone, showing that day
        List<String> expected = new ArrayList<>();
        // Builds the expected order with a header each time the local date changes, e.g. if g2 and
        // g3 fall on one day and g5 on the next: =d1, g2, g3, =d2, g5.
        String last = null;
        for (String id : new String[]{"g2", "g3", "g5"}) {
            if (!localDate(id).equals(last)) {
                last = localDate(id);
                expected.add("=" + last);
            }
            expected.add(id);
        }
        assertEquals(expected, rows());
        // The header row's own view must show the same date as the game under it.
        assertEquals(localDate("g5"), text("=" + localDate("g5"), R.id.schedule_date));

        row("g2").itemView.performClick();
        assertEquals("g2@l1", host.selected.get(0));
    }

    @Test
    public void theNextWeekShowsTheNextWeeksGames() throws Exception {
        Host host = AppRun.host(Host.class, master);
        // The first row is the week's opening header, kept to compare with the next week's.
        String first = waitForRows("g2", null).get(0);
        String week = ((TextView) host.findViewById(R.id.date_range)).getText().toString();

        host.findViewById(R.id.schedule_arrow_right).performClick();
        List<String> rows = waitForRows("g6", null);
        // A header and three games, with g6 directly after the header and g8 last.
        assertEquals(rows.toString(), 4, rows.size());
        assertEquals("g6", rows.get(1));
        assertEquals("g8", rows.get(3));
        assertTrue(!week.equals(((TextView) host.findViewById(R.id.date_range)).getText().toString()));
        // the header row shown again shows the new week's day
        assertTrue(!first.equals(rows.get(0)));
        // substring(1) drops the "=" marker, leaving the date the header view must show.
        assertEquals(rows.get(0).substring(1), text(rows.get(0), R.id.schedule_date));
    }

    @Test
    public void aGameThatStartsAtTheServerShowsItsScoreAfterTheCheckGamesPoll() throws Exception {
        AppRun.host(Host.class, master);
        waitForRows("g3", null);
        // Before the game starts, its score field is empty.
        assertEquals("", text("g3", R.id.schedule_home_score));

        // the first check_games answer has been taken; the game starts at the server
        idle(50);
        // Only the served data changes here; the screen stays the same until the app polls again.
        app.edit("games.json", "\"dateTimeGMT\": \"today 22:00\", \"gameState\": 0",
                "\"dateTimeGMT\": \"today 22:00\", \"gameState\": 1, \"homeScore\": \"3\", \"awayScore\": \"2\"");
        // 21 seconds passes the 20-second poll set in launch, so one more check_games call picks
        // up the new state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        idleUntil(() -> row("g3") != null && "3".equals(text("g3", R.id.schedule_home_score)));
        assertEquals("2", text("g3", R.id.schedule_away_score));
    }

    @Test
    public void aDeepLinkToAGameLandsOnItsRow() throws Exception {
        AppRun.host(Host.class, master);
        // The game is selected before any rows exist, so the fragment must remember it until the
        // rows load.
        master.selectGame("g5");
        waitForRows("g5", null);
        // the scroll is made 200 ms after the rows are shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // the page alone would show the first live game (g2); the link's game is the last row
        RecyclerView list = contentList(master);
        // Fully visible means the row's bottom lies within the list, and g2 is either not laid out
        // or scrolled above the top.
        RecyclerView.ViewHolder target = row("g5");
        assertNotNull(rows().toString(), target);
        assertTrue(target.itemView.getBottom() <= list.getHeight());
        assertTrue(row("g2") == null || row("g2").itemView.getTop() < 0);
    }

    @Test
    public void aGameLinkOpenedOverAnotherPageLandsOnItsRow() throws Exception {
        // Here the link arrives as a new intent while the home page is shown, so the schedule page
        // is opened by the link itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.page(main.get(), HomeFragment.class);
        main.newIntent(new Intent().putExtra("com.garlavo.core.intent.extra.EXTRA_DEEPLINKREQUEST_MENU_ID", "kSchedule")
                .putExtra("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID", "g5"));
        // master is reassigned so row and contentList read the fragment MainActivity made.
        master = AppRun.page(main.get(), ScheduleMasterFragment.class);
        waitForRows("g5", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        RecyclerView.ViewHolder target = row("g5");
        assertNotNull(rows().toString(), target);
        assertTrue(target.itemView.getBottom() <= contentList(master).getHeight());
    }
}
