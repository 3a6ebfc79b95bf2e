package com.garlavo.app.template.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.widget.media.NMTVideoController;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.ui.activity.impl.MainActivity;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.request.SearchRequest;
import com.garlavo.services.response.NLSSearchResponse;
import com.garlavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The highlights pages against the server stand-in, after the app's own launch: the categories
 * served and the chosen one's programs, the second page on scrolling, a search by title, and a
 * program's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HighlightsFragmentTest {

    public static class Host extends FragmentActivity
            implements HighlightsMasterFragment.HighlightsMasterListener, HighlightsDetailFragment.Navigator {
        final List<String> selected = new ArrayList<>();

        @Override
        public void onProgramSelected(UIProgram program, String categoryId, String categoryName) {
            selected.add(program.getId() + "@" + categoryId);
        }

        @Override
        public void showNoAccess() {
        }

        @Override
        public void openLogin(Bundle bundle) {
        }
    }

    private StubServer server;
    private HighlightsMasterFragment master;

    @Before
    public void launch() throws Exception {
        File data = Files.createTempDirectory("highlights").toFile();
        StubServer.copyData(new File("stubs/data"), data);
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

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
    }

    private Host open(Fragment page) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    private RecyclerView list() {
        Fragment content = master.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        return content != null && content.getView() != null ? (RecyclerView) content.getView().findViewById(R.id.list) : null;
    }

    /** The rows: a program or category by its id, the paging row as "+". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        BaseRecyclerAdapter adapter = list() != null ? (BaseRecyclerAdapter) list().getAdapter() : null;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            UIEntry entry = (UIEntry) adapter.getItem(i);
            rows.add(entry.getType() == 9 ? "+" : entry instanceof UIProgram ? ((UIProgram) entry).getId() : "c");
        }
        return rows;
    }

    private List<String> waitForRows(String program) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !rows().contains(program)) {
            idle(20);
        }
        idle(200);
        return rows();
    }

    @Test
    public void listsTheServedCategoriesAndTheChosenOnesPrograms() throws Exception {
        master = new HighlightsMasterFragment();
        Host host = open(master);
        ListView filters = (ListView) host.findViewById(R.id.filter_list_selector);
        long end = System.currentTimeMillis() + 20000;
        while (filters.getAdapter().getCount() < 4 && System.currentTimeMillis() < end) {
            idle(20);
        }
        // "All", then the sub categories of the menu's catRoot
        assertEquals(4, filters.getAdapter().getCount());
        TextView interviews = (TextView) filters.getAdapter().getView(2, null, filters);
        assertEquals("Interviews", interviews.getText().toString());
        interviews.performClick();

        // the newest first
        assertEquals("[p6, p7]", waitForRows("p7").toString());
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("p7@interviews", host.selected.get(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        master = new HighlightsMasterFragment();
        open(master);
        // "All" lists the menu's allType programs, four a page
        assertEquals("[p1, p6, p2, p3, +]", waitForRows("p3").toString());
        list().scrollToPosition(4);
        assertEquals("[p1, p6, p2, p3, p4, p7, p5]", waitForRows("p5").toString());
    }

    @Test
    public void aSearchFindsAProgramByAWordOfItsTitle() throws Exception {
        final SearchRequest request = new SearchRequest();
        request.putParam("text", "Headers");
        request.setPage(1);
        // the service answers on the main thread, so the request waits on another
        FutureTask<NLSSearchResponse> search = new FutureTask<>(new Callable<NLSSearchResponse>() {
            @Override
            public NLSSearchResponse call() throws Exception {
                return APIManager.execute(request);
            }
        });
        new Thread(search).start();
        long end = System.currentTimeMillis() + 20000;
        while (!search.isDone() && System.currentTimeMillis() < end) {
            idle(20);
        }
        List<String> found = new ArrayList<>();
        for (NLSProgram program : search.get().getPrograms()) {
            found.add(program.getId());
        }
        assertEquals("[p3]", found.toString());
    }

    @Test
    public void aProgramsDetailShowsItsTitleAndDescription() throws Exception {
        UIProgram program = new UIProgram();
        program.setId("p3");
        Host host = open(HighlightsDetailFragment.newInstance(program, "goals", "Goals"));
        TextView title = (TextView) host.findViewById(R.id.detail_title);
        long end = System.currentTimeMillis() + 20000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertEquals("Best headers of the month", title.getText().toString());
        assertEquals("Ten goals scored with the head.", ((TextView) host.findViewById(R.id.detail_description)).getText().toString());
        assertTrue(((TextView) host.findViewById(R.id.detail_date)).getText().length() > 0);

        // play: the access check (a free program) and the publish point, then the player
        host.findViewById(R.id.page_detail_play).performClick();
        NMTVideoController player = (NMTVideoController) host.findViewById(R.id.video_controller);
        end = System.currentTimeMillis() + 20000;
        while (player.getMediaRequest() == null && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertTrue(player.getMediaRequest().a().startsWith(server.getUrl() + "/streams/"));
    }

    @Test
    public void aDeepLinkWithAProgramIdOpensItsDetail() throws Exception {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com.garlavo.core.intent.extra.EXTRA_DEEPLINKREQUEST_MENU_ID", "kHighlights")
                .putExtra("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID", "p8");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        long end = System.currentTimeMillis() + 20000;
        TextView title = null;
        while ((title == null || title.getText().length() == 0) && System.currentTimeMillis() < end) {
            idle(20);
            title = (TextView) main.findViewById(R.id.detail_title);
        }
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_page) instanceof HighlightsDetailFragment);
        assertEquals("Full replay: Lions vs Eagles", title.getText().toString());
    }
}
