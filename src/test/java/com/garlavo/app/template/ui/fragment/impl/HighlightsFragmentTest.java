/*
 * Tests the highlights pages against served data after AppRun.launch(1). The master fragment runs
 * in the small Host activity, which records each picked program as "id@category". The tests also
 * use a real MainActivity for screen recreation, the detail page and deep links. rows() flattens
 * the content list into short codes, and waitForRows() waits until an awaited program id shows up
 * before whole lists are compared. The paging test runs on a shorter screen than the others.
 */
package com.garlavo.app.template.ui.fragment.impl;

import static com.garlavo.app.template.AppRun.contentList;
import static com.garlavo.app.template.AppRun.entries;
import static com.garlavo.app.template.AppRun.idleUntil;
import static com.garlavo.app.template.AppRun.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.activity.impl.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The highlights pages against the server stand-in, after the app's own launch: the categories
 * served and the chosen one's programs (kept when the screen turns), the second page on
 * scrolling, a program's detail and its clip, and a deep link to a program.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HighlightsFragmentTest {

    /**
     * Android creates activities by reflection, so the host must be a public static class with a
     * no-argument constructor.
     */
    public static class Host extends FragmentActivity implements HighlightsMasterFragment.HighlightsMasterListener {
        final List<String> selected = new ArrayList<>();

        @Override
        public void onProgramSelected(UIProgram program, String categoryId, String categoryName) {
            // Records picks as "programId@categoryId", for example "p7@interviews".
            selected.add(program.getId() + "@" + categoryId);
        }
    }

    @Rule
    public final AppRun app = new AppRun();
    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh fragment.
     */
    private final HighlightsMasterFragment master = new HighlightsMasterFragment();

    @Before
    public void launch() throws Exception {
        app.serve();
        AppRun.launch(1);
    }

    /** The rows: a program or category by its id, the paging row as "+". */
    private static List<String> rows(HighlightsMasterFragment master) {
        List<String> rows = new ArrayList<>();
        for (UIEntry entry : entries(contentList(master))) {
            // Type 9 becomes "+", programs become their id, and any other entry becomes "c". A
            // category row shows as "c", not as its id.
            rows.add(entry.getType() == 9 ? "+" : entry instanceof UIProgram ? entry.getId() : "c");
        }
        return rows;
    }

    private static List<String> waitForRows(HighlightsMasterFragment master, String program) throws Exception {
        // The lists are compared only after the awaited program is present, so a half-loaded list
        // does not fail the assertion early.
        return settled(() -> rows(master), rows -> rows.contains(program), 20);
    }

    @Test
    public void listsTheServedCategoriesAndTheChosenOnesPrograms() throws Exception {
        Host host = AppRun.host(Host.class, master);
        ListView filters = (ListView) host.findViewById(R.id.filter_list_selector);
        // The wait accepts four or more, and the assertion after it then requires exactly four, so
        // an extra category still fails.
        idleUntil(() -> filters.getAdapter().getCount() >= 4);
        // "All", then the sub categories of the menu's catRoot
        assertEquals(4, filters.getAdapter().getCount());
        // getView with a null convertView builds a new row view from the adapter. The click
        // therefore reaches the listener that view carries itself, not the ListView's item click.
        TextView interviews = (TextView) filters.getAdapter().getView(2, null, filters);
        assertEquals("Interviews", interviews.getText().toString());
        interviews.performClick();

        // the newest first
        assertEquals("[p6, p7]", waitForRows(master, "p7").toString());
        // Position 1 is p7, the second row, so the host records "p7@interviews".
        contentList(master).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("p7@interviews", host.selected.get(0));
    }

    @Test
    public void theChosenCategoryStaysAfterTheScreenTurns() throws Exception {
        // A real MainActivity is used here because recreate() needs an activity that rebuilds its
        // own page. The page is opened by selecting the kHighlights entry on the menu master
        // fragment.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((MenuMasterFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_menu_master))
                .selectMenu(MenuManager.getInstance().findEntryByName("kHighlights"), true);
        HighlightsMasterFragment page = AppRun.page(main.get(), HighlightsMasterFragment.class);
        ListView filters = (ListView) main.get().findViewById(R.id.filter_list_selector);
        idleUntil(() -> filters.getAdapter().getCount() >= 4);
        filters.getAdapter().getView(2, null, filters).performClick();
        waitForRows(page, "p7");

        // recreate() destroys and rebuilds the activity, so the page is looked up again. The old
        // fragment belongs to the destroyed instance.
        main.recreate();
        HighlightsMasterFragment turned = AppRun.page(main.get(), HighlightsMasterFragment.class);
        // The first non-empty list after the turn must already be Interviews' [p6, p7], not the
        // "All" list.
        assertEquals("[p6, p7]", settled(() -> rows(turned), rows -> !rows.isEmpty(), 20).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        AppRun.host(Host.class, master);
        // "All" lists the menu's allType programs, four a page
        assertEquals("[p1, p6, p2, p3, +]", waitForRows(master, "p3").toString());
        // Index 4 is the "+" paging row in [p1, p6, p2, p3, +]; scrolling to it triggers the
        // second page.
        contentList(master).scrollToPosition(4);
        // The "+" row is gone and the second page (p4, p7, p5) is appended, making seven programs.
        assertEquals("[p1, p6, p2, p3, p4, p7, p5]", waitForRows(master, "p5").toString());
    }

    @Test
    public void aChosenProgramsDetailShowsItsTextAndPlaysItsClip() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the id and SEO name are filled in by hand; the title, description and date shown
        // must come from the server.
        UIProgram program = new UIProgram();
        program.setId("p1");
        program.setSeoName("lions-eagles-goals");
        main.getComponent(HomeFragment.HomeListener.class).onProgramSelected(program);
        Fragment page = AppRun.page(main, HighlightsDetailFragment.class);
        TextView title = (TextView) page.getView().findViewById(R.id.detail_title);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals("Lions vs Eagles: all the goals", title.getText().toString());
        assertEquals("The three goals of the Lions' home win.",
                ((TextView) page.getView().findViewById(R.id.detail_description)).getText().toString());
        // Only the date's presence is checked, not its text.
        assertTrue(((TextView) page.getView().findViewById(R.id.detail_date)).getText().length() > 0);

        // play: the access check (a free program) and the publish point, then the player
        page.getView().findViewById(R.id.page_detail_play).performClick();
        // The player is looked up inside the detail page's own view, so the clip plays in place
        // rather than in another activity.
        NMTVideoController player = (NMTVideoController) page.getView().findViewById(R.id.video_controller);
        assertEquals(app.server().getUrl() + "/streams/video/p1.m3u8", AppRun.playedPath(player));
    }

    @Test
    public void aDeepLinkWithAProgramIdOpensItsDetail() throws Exception {
        // Opens MainActivity with a menu id and a content id as extras, the way a deep link
        // arrives.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com.garlavo.core.intent.extra.EXTRA_DEEPLINKREQUEST_MENU_ID", "kHighlights")
                .putExtra("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID", "p8");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // The detail view may not exist yet, so it is checked for null before the cast and the
        // text length.
        idleUntil(() -> main.findViewById(R.id.detail_title) != null
                && ((TextView) main.findViewById(R.id.detail_title)).getText().length() > 0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_page) instanceof HighlightsDetailFragment);
        assertEquals("Full replay: Lions vs Eagles", ((TextView) main.findViewById(R.id.detail_title)).getText().toString());
    }
}
