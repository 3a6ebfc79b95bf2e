/*
 * Runs SchedulePresenter against a fake ScheduleRepository and an APIManager subclass that records
 * or captures what the presenter asks of it. The first test checks the rows the presenter builds,
 * with a date header before each day, the scroll position and the filters it watches games with.
 * It also checks that each scoreboard poll delivers again, even when the same object comes back.
 * The second test checks that a games refresh reloads the latest criteria and delivers to the
 * latest callback.
 */
package com.garlavo.app.template.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.CriteriaSchedule;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UISchedule;
import com.garlavo.app.core.repository.ScheduleRepository;
import com.garlavo.app.template.AppRun;
import com.garlavo.engine.application.AppModule;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The schedule's rows get a date header per day; the row to scroll to counts the headers, the
 * games are watched through the schedule's league, not their ids, and every scoreboard poll is
 * delivered; a games refresh reloads the latest load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchedulePresenterTest {

    /**
     * Each startCheckGames call appends three entries in order: sports, leagues, then teams.
     */
    private final List<List<String>> checkGamesFilters = new ArrayList<>();
    private UISchedule delivered;
    /**
     * Counts every success delivery, including the ones from scoreboard polls.
     */
    private int deliveries;

    private static UIGame game(String id, String date, UIGame.GameState state) {
        UIGame game = new UIGame();
        game.setId(id);
        game.setLocalDate(date);
        game.setGameState(state);
        return game;
    }

    @Test
    public void scrollsToTheFirstLiveGameRowAndWatchesTheLeague() throws Exception {
        // Records the filters instead of starting the real game checks.
        APIManager apiManager = new APIManager() {
            @Override
            public void startCheckGames(List<String> sports, List<String> leagues, List<String> teams, boolean restart) {
                checkGamesFilters.add(sports);
                checkGamesFilters.add(leagues);
                checkGamesFilters.add(teams);
            }
        };
        // Registered as the module too, so code that looks the module up gets this same fake that
        // the presenter's field holds.
        AppModule.ModuleRegistry.register("app.manager.nlservice", apiManager);
        final UISchedule schedule = new UISchedule();
        // g1 and g2 share one date, and g3, the only live game, is on the next day.
        schedule.setGames(Arrays.asList(game("g1", "01/05/2024", UIGame.GameState.ARCHIVE),
                game("g2", "01/05/2024", UIGame.GameState.ARCHIVE),
                game("g3", "02/05/2024", UIGame.GameState.LIVE)));
        SchedulePresenter presenter = new SchedulePresenter(RuntimeEnvironment.getApplication(), new Request());
        presenter.apiManager = apiManager;
        presenter.scheduleService = new ScheduleRepository() {
            @Override
            public UISchedule getSchedule(CriteriaSchedule criteria) {
                return schedule;
            }

            @Override
            public UISchedule getScoreboardSchedule() {
                // The scores are merged into the cached schedule, which comes back as the same object.
                return schedule;
            }
        };
        presenter.loadSchedule(league("L1"), new LoaderCallback<UISchedule>() {
            @Override
            public void onLoadSucceeded(UISchedule result, LoadState state) {
                delivered = result;
                deliveries++;
            }

            @Override
            public void onLoadFailed(LoadState state) {
            }
        });
        // The schedule, then the scoreboard's first poll.
        AppRun.idleUntil(() -> deliveries >= 2);
        // Each scoreboard poll delivers the updated schedule, although it is the same object.
        int beforePoll = deliveries;
        // Sixty seconds of looper time bring the next scoreboard poll due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppRun.idleUntil(() -> deliveries > beforePoll);
        // Destroyed before the checks, so no further poll changes the delivered schedule.
        presenter.destroy();

        // Rows: header, g1, g2, header, g3.
        assertEquals(5, delivered.getEntries().size());
        // Position 4 counts both headers: header 0, g1 1, g2 2, header 3, g3 4.
        assertEquals(4, delivered.getScrollToPos());
        assertEquals("g3", delivered.getEntries().get(4).getId());
        // Only the first call's three entries are checked: no sports, league L1, no teams.
        assertNull(checkGamesFilters.get(0));
        assertEquals(Collections.singletonList("L1"), checkGamesFilters.get(1));
        assertNull(checkGamesFilters.get(2));
    }

    @Test
    public void aGamesRefreshReloadsTheLatestLoad() throws Exception {
        // Captures the listeners the presenter registers, so the test can fire a refresh by hand.
        final List<APIManager.OnCheckGamesRefreshListener> refreshers = new ArrayList<>();
        APIManager apiManager = new APIManager() {
            @Override
            public void startCheckGames(List<String> sports, List<String> leagues, List<String> teams, boolean restart) {
            }

            @Override
            public void registerOnCheckGamesRefreshListener(OnCheckGamesRefreshListener listener) {
                refreshers.add(listener);
            }
        };
        AppModule.ModuleRegistry.register("app.manager.nlservice", apiManager);
        // A copy-on-write list, since getSchedule may run on a thread other than the one reading
        // the list.
        final List<String> leaguesLoaded = new CopyOnWriteArrayList<>();
        SchedulePresenter presenter = new SchedulePresenter(RuntimeEnvironment.getApplication(), new Request());
        presenter.apiManager = apiManager;
        presenter.scheduleService = new ScheduleRepository() {
            @Override
            public UISchedule getSchedule(CriteriaSchedule criteria) {
                leaguesLoaded.add(criteria.getLeagueId());
                // Returns an empty schedule, which is enough for a delivery to reach the callback.
                return new UISchedule();
            }
        };
        final List<String> deliveredTo = new ArrayList<>();
        presenter.loadSchedule(league("L1"), delivery(deliveredTo, "first"));
        // Each load must deliver before the next starts, so that L2 is the latest load.
        AppRun.idleUntil(() -> deliveredTo.size() == 1);
        presenter.loadSchedule(league("L2"), delivery(deliveredTo, "second"));
        AppRun.idleUntil(() -> deliveredTo.size() == 2);

        // The first registered listener triggers the refresh.
        refreshers.get(0).onRefresh();
        AppRun.idleUntil(() -> deliveredTo.size() == 3);
        presenter.destroy();
        // The refresh loads L2 again rather than L1, and its result goes to the second callback.
        assertEquals(Arrays.asList("L1", "L2", "L2"), leaguesLoaded);
        assertEquals("second", deliveredTo.get(2));
    }

    private static CriteriaSchedule league(String leagueId) {
        // Weekly criteria with a null first argument; only the league id varies between calls.
        CriteriaSchedule criteria = new CriteriaSchedule(null, CriteriaSchedule.ScheduleRangeType.WEEKLY);
        criteria.setLeagueId(leagueId);
        return criteria;
    }

    private static LoaderCallback<UISchedule> delivery(final List<String> deliveredTo, final String name) {
        return new LoaderCallback<UISchedule>() {
            @Override
            public void onLoadSucceeded(UISchedule result, LoadState state) {
                deliveredTo.add(name);
            }

            @Override
            public void onLoadFailed(LoadState state) {
            }
        };
    }
}
