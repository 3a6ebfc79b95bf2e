/*
 * Checks the news list and detail pages of MainActivity under Robolectric. Before each test, it
 * reads the expected headline ids straight from the served news feed. start opens the launcher
 * first and passes the intent it starts, with menu and content extras added, on to the main
 * screen, the same path a deep link takes. Tests then find pages with AppRun.page and compare the
 * shown rows, detail texts and share intent with those ids.
 */
package com.garlavo.app.template.ui.fragment.impl;

import static com.garlavo.app.template.AppRun.entries;
import static com.garlavo.app.template.AppRun.idle;
import static com.garlavo.app.template.AppRun.idleUntil;
import static com.garlavo.app.template.AppRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The news pages from the start, against the server stand-in: the served headlines in the feed's
 * order, a tapped headline's own detail with its share action, and deep links to a headline.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * Intent extra keys read by the main screen: MENU_ID names the menu entry, CONTENT_ID the
     * headline to open.
     */
    private static final String MENU_ID = "com.garlavo.core.intent.extra.EXTRA_DEEPLINKREQUEST_MENU_ID";
    private static final String CONTENT_ID = "com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID";

    @Rule
    public final AppRun app = new AppRun();
    /**
     * Kept in a field so a later step can send a new intent to the same running activity.
     */
    private ActivityController<? extends Activity> main;
    private final List<String> feedIds = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The \A delimiter reads the whole feed as one string, and every quoted "id" field is
        // collected in file order, which the list on screen must match exactly.
        try (InputStream in = new URL(app.serve().getUrl() + "/feeds/news.json").openStream()) {
            Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            while (id.find()) {
                feedIds.add(id.group(1));
            }
        }
    }

    /** The main screen as the launcher opens it, with the given extras on its intent. */
    private FragmentActivity start(String menuId, String contentId) throws Exception {
        Activity launcher = AppRun.open(AppRun.launcher()).get();
        // The extras go on the intent the launcher started, so the main screen sees them exactly
        // as at a real start; a null contentId means no headline is requested.
        main = AppRun.open(AppRun.nextStarted(launcher).putExtra(MENU_ID, menuId).putExtra(CONTENT_ID, contentId));
        return (FragmentActivity) main.get();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServedHeadlinesAndTheSecondOpensItsOwnDetail() throws Exception {
        FragmentActivity main = start("kNews", null);
        RecyclerView list = (RecyclerView) page(main, NewsFragment.class).getView().findViewById(R.id.list);
        // The list fills asynchronously after the page is shown.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        for (UIEntry entry : entries(list)) {
            shown.add(entry.getId());
        }
        assertEquals(feedIds, shown);

        // Index 1 is used so the detail must follow the tapped row rather than simply show the
        // first headline.
        UIHeadLine second = (UIHeadLine) entries(list).get(1);
        assertEquals(second.getTitle(), ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Fragment detail = page(main, NewsDetailFragment.class);
        assertEquals(second.getTitle(), text(detail, R.id.detail_title));
        assertEquals(second.getContent(), text(detail, R.id.detail_description));
        assertTrue(text(detail, R.id.detail_date).length() > 0);

        // Returns true only when the fragment handles the share item; the started activity carries
        // the share intent in EXTRA_INTENT, whose text must hold this headline's id.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(R.id.detail_share)));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("news?newsId=" + second.getId()));
    }

    @Test
    public void aDeepLinkOpensThatHeadlineOnTheListOrOnTopOfAnotherDetail() throws Exception {
        // With a content id, the detail opens directly on the third headline.
        FragmentActivity main = start("kNews", feedIds.get(2));
        Fragment detail = page(main, NewsDetailFragment.class);
        assertEquals(feedIds.get(2), ((UIHeadLine) detail.getArguments().getSerializable("ArgumentHeadline")).getId());
        String third = text(detail, R.id.detail_title);

        // a second link while that detail is shown updates it in place to the linked headline
        Intent link = new Intent(main, main.getClass()).putExtra(MENU_ID, "kNews").putExtra(CONTENT_ID, feedIds.get(0));
        // newIntent delivers the link to the same activity instead of starting a new one; idle(10)
        // then lets the page update run.
        this.main.newIntent(link);
        idle(10);
        String first = text(page(main, NewsDetailFragment.class), R.id.detail_title);
        assertNotEquals(third, first);
        // The list is the fragment under the navigator's ROOT tag, still present beneath the
        // detail; its first entry's title must match the updated detail.
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag(
                "com.garlavo.app.core.ui.navigation.FragmentNavigator.ROOT").getView().findViewById(R.id.list);
        assertEquals(entries(list).get(0).getTitle(), first);
    }

    @Test
    public void aNewsLinkWhenTheMenuHasNoNewsLeavesTheHomePage() throws Exception {
        // Renaming kNews to kLatest in the served menu leaves no news entry, so the link has
        // nowhere to go; the page lookup below is the only check and expects the home page to
        // remain.
        app.edit("menu.json", "\"name\": \"kNews\"", "\"name\": \"kLatest\"");
        FragmentActivity main = start("kNews", feedIds.get(2));
        idle(10);
        page(main, HomeFragment.class);
    }
}
