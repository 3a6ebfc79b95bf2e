/*
 * Gives HomePresenter provider fakes that count their calls, with a schedule presenter whose
 * repository returns nothing. It checks that the three sections report a single finished event,
 * and that it comes last. It then advances the main looper's clock to trigger the lead's silent
 * reload, and after destroy advances it further to show that nothing loads again.
 */
package com.garlavo.app.template.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garlavo.app.core.bean.CriteriaSchedule;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIHome;
import com.garlavo.app.core.bean.UISchedule;
import com.garlavo.app.core.repository.HeadLineProvider;
import com.garlavo.app.core.repository.HomeRepository;
import com.garlavo.app.core.repository.ScheduleRepository;
import com.garlavo.app.template.AppRun;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home page's three sections (lead, schedule, headlines) report one finish, after the last of
 * them; the lead repeats silently until the presenter is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePresenterTest {

    /**
     * Atomic counters, since the test thread reads them while the repositories run wherever the
     * presenter calls them.
     */
    private final AtomicInteger leadLoads = new AtomicInteger();
    private final AtomicInteger headlineLoads = new AtomicInteger();
    /**
     * Events in callback order: loaded, loaded silent, failed and finished.
     */
    private final List<String> events = new ArrayList<>();
    private UIHome home;

    @Test
    public void finishesOnceAtTheEndAndStopsRepeatingOnDestroy() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        HomePresenter presenter = new HomePresenter(context, new Request());
        presenter.contentRepository = new HomeRepository() {
            @Override
            public UIEntry getHomeEntry() {
                leadLoads.incrementAndGet();
                // Every lead load returns a new entry and counts itself, so the reloads can be
                // counted.
                return new UIEntry.SimpleEntry(0);
            }
        };
        presenter.entryRepository = new HeadLineProvider() {
            @Override
            public List<UIEntry> getHeadLines() {
                headlineLoads.incrementAndGet();
                return Collections.<UIEntry>singletonList(new UIEntry.SimpleEntry(7));
            }
        };
        SchedulePresenter schedule = new SchedulePresenter(context, new Request());
        schedule.scheduleService = new ScheduleRepository() {
            @Override
            public UISchedule getSchedule(CriteriaSchedule criteria) {
                // The schedule section gets no data, so the page finishes with two of its three
                // sections loaded.
                return null;
            }
        };
        // The fake schedule presenter replaces the home presenter's own, so the schedule section
        // uses its repository.
        presenter.schedulePresenter = schedule;

        presenter.loadHome(new LoaderCallback<UIHome>() {
            @Override
            public void onLoadSucceeded(UIHome result, LoadState state) {
                home = result;
                events.add(state.isSilent() ? "loaded silent" : "loaded");
            }

            @Override
            public void onLoadFailed(LoadState state) {
                events.add("failed");
            }

            @Override
            public void onLoadFinished(LoadState state) {
                events.add("finished");
            }
        });
        // Thirty rounds of idling, about 30 ms of looper time, give all three sections time to
        // report.
        AppRun.idle(30);
        assertEquals(events.toString(), 1, Collections.frequency(events, "finished"));
        assertEquals("finished", events.get(events.size() - 1));
        // Exactly two non-silent loads are counted, and both the lead and the headline are set on
        // the delivered home.
        assertEquals(2, Collections.frequency(events, "loaded"));
        assertNotNull(home.getDynamicLead());
        assertNotNull(home.getHeadLine());

        // The lead reloads silently after its interval; the page does not finish again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1800));
        AppRun.idle(30);
        // Two lead loads: the first load plus one silent repeat; the page does not report another
        // finish.
        assertEquals(2, leadLoads.get());
        assertTrue(events.toString(), events.contains("loaded silent"));
        assertEquals(1, Collections.frequency(events, "finished"));

        presenter.destroy();
        // Three hours of looper time after destroy would fire several more repeats if the timer
        // were still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        AppRun.idle(30);
        assertEquals(2, leadLoads.get());
        // The headlines were loaded once and never repeated.
        assertEquals(1, headlineLoads.get());
    }
}
