/*
 * Tests the home page against served data after AppRun.launch(1). HomeFragment runs in the Host
 * activity, which records every callback's argument in one list in call order. row() finds the
 * first entry of a numeric type, optionally with a given id, and returns the holder at that same
 * adapter position. waitForRows() waits until types 0, 2 and 7 each have a laid-out row. The
 * failure test breaks three data files, then puts back their original bytes before tapping retry.
 */
package com.garlavo.app.template.ui.fragment.impl;

import static com.garlavo.app.template.AppRun.entries;
import static com.garlavo.app.template.AppRun.idle;
import static com.garlavo.app.template.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIDynamicLead;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.component.PageEntry;
import com.garlavo.app.core.ui.widget.LoadingView;
import com.garlavo.app.template.AppRun;
import com.garlavo.app.template.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page against the server stand-in, after the app's own launch: the lead, today's games
 * and the headlines (one without an image), their taps, and a failed load with its retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeFragmentTest {

    /**
     * All four callbacks share one list, so a test can check both the order of taps and the kind
     * of each recorded object.
     */
    public static class Host extends FragmentActivity implements HomeFragment.HomeListener {
        final List<Object> selected = new ArrayList<>();

        @Override
        public void onGameSelected(UIGame game, String gameLocation, String gameState) {
            selected.add(game);
        }

        @Override
        public void onEntrySelected(PageEntry entry) {
            selected.add(entry);
        }

        @Override
        public void onProgramSelected(UIProgram program) {
            selected.add(program);
        }

        @Override
        public void onHeadLineSelected(UIHeadLine headLine) {
            selected.add(headLine);
        }
    }

    @Rule
    public final AppRun app = new AppRun();

    @Before
    public void launch() throws Exception {
        app.serve();
        AppRun.launch(1);
    }

    /** The first row of the type, or of the entry with the id; null if the list shows none. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int type, String id) {
        List<UIEntry> entries = entries(list);
        for (int i = 0; i < entries.size(); i++) {
            // A null id matches any entry of the type. The index into entries is used as the
            // adapter position, and the holder is null when that row is not laid out.
            if (entries.get(i).getType() == type && (id == null || id.equals(entries.get(i).getId()))) {
                return list.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    private static RecyclerView waitForRows(Host host) throws Exception {
        RecyclerView list = (RecyclerView) host.findViewById(R.id.list);
        // Each of the three types must have a laid-out row, so the wait covers the lead, the games
        // and the headlines loading.
        idleUntil(() -> row(list, 0, null) != null && row(list, 2, null) != null && row(list, 7, null) != null);
        return list;
    }

    @Test
    public void showsTheServedLeadGamesAndHeadlinesAndOpensWhatIsTapped() throws Exception {
        Host host = AppRun.host(Host.class, new HomeFragment());
        RecyclerView list = waitForRows(host);
        assertEquals(View.VISIBLE, list.getVisibility());

        // the carousel holds the served leads
        RecyclerView.ViewHolder lead = row(list, 0, null);
        // The holder's adapter position maps back to the entry; the carousel's leads are that
        // entry's children.
        UIEntry leads = entries(list).get(lead.getAdapterPosition());
        assertEquals("Live: River Club vs Miners", ((UIDynamicLead) leads.getChildren().get(0)).getTitle());

        // a game of today, and "newsAmount" (3) headlines, the third without an image
        RecyclerView.ViewHolder game = row(list, 2, null);
        // No n4 row may exist, since only three headlines are listed.
        assertNull(row(list, 7, "n4"));
        RecyclerView.ViewHolder noImage = row(list, 7, "n3");
        assertNotNull(noImage);
        assertEquals("Sharks sign a new center", ((TextView) noImage.itemView.findViewById(R.id.title)).getText().toString());
        // A nonzero height shows the row without an image is still laid out and visible.
        assertTrue(noImage.itemView.getHeight() > 0);

        game.itemView.performClick();
        noImage.itemView.performClick();
        // Exactly two callbacks must arrive, in click order: the game first, then the headline n3.
        assertEquals(2, host.selected.size());
        assertTrue(host.selected.get(0) instanceof UIGame);
        assertEquals("n3", ((UIHeadLine) host.selected.get(1)).getId());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsRetryLoads() throws Exception {
        // the home method, the schedule and the news feed answer with a server error
        File[] files = {new File(app.data(), "home.json"), new File(app.data(), "games.json"), new File(app.data(), "news.json")};
        byte[][] texts = new byte[files.length][];
        for (int i = 0; i < files.length; i++) {
            texts[i] = Files.readAllBytes(files[i].toPath());
            // "{" is an unfinished JSON object, so each of the three loads fails.
            Files.write(files[i].toPath(), "{".getBytes("UTF-8"));
        }
        Host host = AppRun.host(Host.class, new HomeFragment());
        LoadingView loading = (LoadingView) host.findViewById(R.id.loading_view);
        RecyclerView list = (RecyclerView) host.findViewById(R.id.list);
        View retry = loading.findViewById(R.id.loading_retry);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        // Idling a little longer checks that the retry stays visible and is not replaced by a
        // later state.
        idle(50);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The list only has to be not VISIBLE; GONE and INVISIBLE both pass.
        assertTrue(list.getVisibility() != View.VISIBLE);

        for (int i = 0; i < files.length; i++) {
            // The exact original bytes are put back, so the retry loads the same data as the first
            // test.
            Files.write(files[i].toPath(), texts[i]);
        }
        retry.performClick();
        waitForRows(host);
        assertEquals(View.VISIBLE, list.getVisibility());
        // After a successful retry the retry button must be hidden and the lead row present.
        assertTrue(retry.getVisibility() != View.VISIBLE);
        assertNotNull(row(list, 0, null));
    }
}
