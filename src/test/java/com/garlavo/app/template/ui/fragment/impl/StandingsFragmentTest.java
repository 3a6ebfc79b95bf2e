/*
 * Drives the standings master fragment end to end after the app has been launched from served
 * feeds. Each test opens the menu's kStandings entry in a bare FragmentActivity, picks leagues by
 * clicking rows of the league list, and reads the content list as flat strings. open() must run
 * first, because it sets master, which rows, waitForRows and the assertions all read. Content
 * loads asynchronously, so every assertion on rows first waits until a row that the new list must
 * contain appears.
 */
package com.garlavo.app.template.ui.fragment.impl;

import static com.garlavo.app.template.AppRun.content;
import static com.garlavo.app.template.AppRun.contentList;
import static com.garlavo.app.template.AppRun.entries;
import static com.garlavo.app.template.AppRun.idleUntil;
import static com.garlavo.app.template.AppRun.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.ui.navigation.FragmentNavigator;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The standings pages against the server stand-in, after the app's own launch: the menu's
 * standings entry lists the leagues, a league shows its teams under their headers, and a league
 * without standings shows the empty state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StandingsFragmentTest {

    /**
     * JUnit applies the rule around each test, so the serve and launch calls in launch() run
     * inside it.
     */
    @Rule
    public final AppRun app = new AppRun();
    /**
     * Set by open(); it stays null until then, so calling rows() earlier would fail.
     */
    private StandingsMasterFragment master;

    @Before
    public void launch() throws Exception {
        app.serve();
        AppRun.launch(1);
    }

    /** Opens the page of the served menu's standings entry; returns its league list. */
    private ListView open() throws Exception {
        // setup() takes the activity through create and resume, so its fragment manager can attach
        // the fragment at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cast throws ClassCastException if the kStandings entry ever maps to another fragment
        // type.
        master = (StandingsMasterFragment) new FragmentNavigator(activity, activity.getSupportFragmentManager(), null)
                .createFragment(MenuManager.getInstance().findEntryByName("kStandings"));
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, master).commitNow();
        ListView leagues = (ListView) master.getView().findViewById(R.id.filter_list_selector);
        // Waits for at least three leagues; the first test then asserts exactly three, so any
        // extra league would fail there and not here.
        idleUntil(() -> leagues.getAdapter().getCount() >= 3);
        return leagues;
    }

    /** The rows: a header as "=" and its title, a team by its name. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (UIEntry entry : entries(contentList(master))) {
            // Type 5 marks a header row, so a header titled Group A becomes "=Group A", while a
            // team row Lions stays "Lions".
            rows.add((entry.getType() == 5 ? "=" : "") + entry.getTitle());
        }
        return rows;
    }

    /**
     * Builds each row with getView and clicks every row whose text equals name. The loop does not
     * stop at a match, so rows with the same name are all clicked, and a name with no row clicks
     * nothing and does not fail.
     */
    private static void choose(ListView leagues, String name) {
        ListAdapter adapter = leagues.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, leagues);
            if (name.equals(((TextView) row.findViewById(R.id.highlights_filter_text)).getText().toString())) {
                row.performClick();
            }
        }
    }

    private List<String> waitForRows(String first) throws Exception {
        // Waiting for a row that only the new list has keeps the assertion from reading the rows
        // of the previous league or view.
        return settled(this::rows, rows -> rows.contains(first), 20);
    }

    @Test
    public void theStandingsEntryListsTheLeaguesAndALeagueShowsItsTeamsUnderTheirHeaders() throws Exception {
        ListView leagues = open();
        // the leagues of the group, then the others
        assertEquals(3, leagues.getAdapter().getCount());

        // the first league by division: each group's header, then its teams in the feed's order
        assertEquals("[=Group A, Lions, River Club, Eagles, =Group B, Condors, Miners, Pumas]",
                waitForRows("Lions").toString());

        // overall: one header over every team
        content(master).findViewById(R.id.standings_overall).performClick();
        // After the overall toggle, one =Team header stands over all six teams, still in the group
        // order A then B.
        assertEquals("[=Team, Lions, River Club, Eagles, Condors, Miners, Pumas]", waitForRows("=Team").toString());

        // Switching league replaces the rows: the basketball league has a single =League header
        // over three teams.
        choose(leagues, "Basketball League");
        assertEquals("[=League, Sharks, Falcons, Owls]", waitForRows("Sharks").toString());
        RecyclerView list = contentList(master);
        // Adapter position 1 is the first team, Sharks, because position 0 holds the header.
        View sharks = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("22", ((TextView) sharks.findViewById(R.id.standings_points)).getText().toString());
        // While rows are shown, the empty view stays GONE.
        assertEquals(View.GONE, content(master).findViewById(R.id.standings_empty).getVisibility());
    }

    @Test
    public void aLeagueWithoutStandingsShowsTheEmptyState() throws Exception {
        ListView leagues = open();
        // Lets the first league finish loading before switching, so the empty state comes from Cup
        // and not from the initial load.
        waitForRows("Lions");
        choose(leagues, "Cup");
        // content(master) is checked for null first, because the content view may not be attached
        // yet while the wait polls.
        idleUntil(() -> content(master) != null && content(master).findViewById(R.id.standings_empty).getVisibility() == View.VISIBLE);
        // Only "not VISIBLE" is required, so either GONE or INVISIBLE passes for the list.
        assertTrue(content(master).findViewById(R.id.list).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, content(master).findViewById(R.id.loading_view).getVisibility());
    }
}
