/*
 * Loads a sports schedule, turns its games into a list with date headers and a scroll target, and
 * keeps it fresh on two timers. loadSchedule starts a repeating ScheduleLoadTask at the schedule
 * interval. Each delivery of its result registers a games-refresh listener once, asks APIManager
 * to watch the schedule's sport and league, and restarts a repeating ScheduleRefreshTask at the
 * box-score interval that sends scoreboard results to the same callback. When APIManager signals a
 * refresh, the listener reloads the schedule.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.CriteriaSchedule;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UISchedule;
import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.ScheduleRepository;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;
import com.garlavo.toolkit.util.SettingParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchedulePresenter extends BaseDataLoader {

    /* package */ ScheduleRepository scheduleService;

    /* package */ APIManager apiManager;

    /**
     * Created and registered once, on the first delivery. Later loads reuse it, and it reloads
     * with the criteria and callback of the latest load.
     */
    private APIManager.OnCheckGamesRefreshListener refreshListener;

    /**
     * The latest load task; the refresh listener reads its criteria and callback, so replacing it
     * redirects later refreshes.
     */
    private ScheduleLoadTask scheduleTask;

    /**
     * Replaced on a delivery that has games, not by loadSchedule, so a new load leaves the old
     * refresh task running until then.
     */
    private ScheduleRefreshTask refreshTask;

    public SchedulePresenter(Context context, Request request) {
        super(context, request);
    }

    @Override
    public void destroy() {
        // Unregisters from the injected apiManager before the base teardown. The field itself is
        // kept.
        if (refreshListener != null) {
            apiManager.unregisterOnCheckGamesRefreshListener(refreshListener);
        }
        super.destroy();
    }

    public void loadSchedule(CriteriaSchedule criteria, LoaderCallback<UISchedule> callback) {
        if (scheduleTask != null) {
            scheduleTask.cancel();
        }
        scheduleTask = new ScheduleLoadTask(criteria, callback);
        scheduleTask.startRepeating(getScheduleInterval());
    }

    public boolean isLoading() {

        // False before the first loadSchedule; afterwards it reflects only the schedule task,
        // never the refresh task.
        return scheduleTask == null ? false : scheduleTask.isRunning();
    }

    private long getScheduleInterval() {
        final String interval = AppSettings.SettingValues.getValue("nl.service.interval", "schedule");
        // The setting is treated as seconds and scaled to milliseconds: 300 gives 300000, and
        // 86400 seconds, one day, is the fallback passed to the parser.
        return SettingParser.parseLong(interval, 24 * 60 * 60) * 1000;
    }

    private long getBoxScoreInterval() {
        final String interval = AppSettings.SettingValues.getValue("nl.service.interval", "boxScore");
        // Same scaling with a 60-second fallback, giving 60000 ms.
        return SettingParser.parseLong(interval, 60) * 1000;
    }

    private static List<String> toFilter(String id) {
        // A null or empty id means no filter and becomes null; otherwise a one-element immutable
        // list.
        return TextUtils.isEmpty(id) ? null : Collections.singletonList(id);
    }

    private class ScheduleLoadTask extends LoadTask {

        private CriteriaSchedule criteria;
        /**
         * Kept here as well as passed to super because deliverSchedule and the refresh listener
         * reuse it.
         */
        private LoaderCallback<UISchedule> callback;

        public ScheduleLoadTask(CriteriaSchedule criteria, LoaderCallback<UISchedule> callback) {
            super(callback);
            this.criteria = criteria;
            this.callback = callback;
        }

        @Override
        protected Object loadInBackground() throws RequestException, ParseException {
            return fetchScheduleEntries();
        }

        // Inserts a date header before each new local date and scrolls to the first live or upcoming game.
        protected UISchedule fetchScheduleEntries() throws RequestException, ParseException {
            // Example: games dated D1, D1, D2 where the second is live and the third upcoming give
            // entries [D1 header, g0, g1, D2 header, g2] and scrollToPos 2, pointing at g1. A date
            // that reappears after another date gets a second header, so games should arrive
            // grouped by date.
            UISchedule schedule = scheduleService.getSchedule(criteria);
            if (schedule != null) {
                List<UIEntry> entries = new ArrayList<>();
                List<UIGame> games = schedule.getGames();
                if (games != null) {
                    String lastLocalDate = "";
                    // Stays -1 when no game is live or upcoming. It holds the index in entries,
                    // header rows included.
                    int scrollToPos = -1;
                    for (int i = 0; i < games.size(); ++i) {
                        UIGame game = games.get(i);
                        final String localDate = game.getLocalDate();
                        if (!lastLocalDate.equals(localDate)) {
                            entries.add(createDateHeader(localDate));
                        }
                        lastLocalDate = localDate;
                        entries.add(game);
                        // Only the first live or upcoming game in list order sets the target; a
                        // live game later in the list does not override an earlier upcoming one.
                        if (scrollToPos < 0) {
                            if (game.getGameState() == UIGame.GameState.LIVE) {
                                scrollToPos = entries.size() - 1;
                            } else if (game.getGameState() == UIGame.GameState.UPCOMING) {
                                scrollToPos = entries.size() - 1;
                            }
                        }
                    }
                    // With no game list, entries and scroll position stay unset; a null schedule
                    // is returned as is.
                    schedule.setEntries(entries);
                    schedule.setScrollToPos(scrollToPos);
                }
            }
            return schedule;
        }

        private UIEntry createDateHeader(final String localDate) {
            // A header row whose title is the raw local date string.
            return new UIEntry.SimpleEntry(5) {
                @Override
                public String getTitle() {
                    return localDate;
                }
            };
        }


        @Override
        protected void deliverResult(Object result, boolean isSameAsLast) {
            // The cast holds because fetchScheduleEntries returns a UISchedule or null.
            deliverSchedule((UISchedule) result, isSameAsLast);
        }

        protected void deliverSchedule(UISchedule schedule, boolean isSameAsLast) {
            // The callback gets the schedule first; listener setup, game watching and the refresh
            // task follow.
            super.deliverResult(schedule, isSameAsLast);

            List<UIGame> games = schedule.getGames();
            if (refreshListener == null) {
                refreshListener = new APIManager.OnCheckGamesRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadSchedule(scheduleTask.criteria, scheduleTask.callback);
                    }
                };
                APIManager.getDefault().registerOnCheckGamesRefreshListener(refreshListener);
            }
            // The games are watched through the schedule's own sport and league filters; "All"
            // leagues means no league filter.
            APIManager.getDefault().startCheckGames(toFilter(criteria.getSportId()),
                    toFilter(CriteriaSchedule.LEAGUE_ALL.equals(criteria.getLeagueId()) ? null : criteria.getLeagueId()),
                    null, false);
            // A new refresh task starts only when the delivered schedule has games; otherwise any
            // earlier refresh task keeps running.
            if (games != null) {
                if (refreshTask != null) {
                    refreshTask.cancel();
                }
                // Reuses the load task's callback, so scoreboard results reach the same receiver
                // as the full schedule.
                refreshTask = new ScheduleRefreshTask(callback);
                refreshTask.startRepeating(getBoxScoreInterval());
            }
        }
    }


    private class ScheduleRefreshTask extends LoadTask {

        @Override
        protected Object loadInBackground() {
            return fetchScoreboard();
        }

        protected UISchedule fetchScoreboard() {
            // The scoreboard result skips fetchScheduleEntries, so this class adds no date headers
            // or scroll target to it.
            return scheduleService.getScoreboardSchedule();
        }

        @Override
        protected boolean ignoreCache(boolean requestIgnoreCache) {
            // Always forwards true to the base implementation, whatever the caller passed.
            return super.ignoreCache(true);
        }

        public ScheduleRefreshTask(LoaderCallback<UISchedule> callback) {
            super(callback);
        }
    }


}
