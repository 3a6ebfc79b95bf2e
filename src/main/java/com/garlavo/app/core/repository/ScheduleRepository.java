/*
 * Builds the game schedule and keeps its live scores current. getSchedule requests a schedule or
 * scoreboard feed for the criteria, converts and caches it as a UISchedule, merges known scores
 * into it and sets its previous, next and shown dates. getScoreboardSchedule later stores each
 * game's latest scoreboard by id and writes scores, period and clock into the cached games in
 * place. It returns null until getSchedule has cached a schedule, and both methods hand out the
 * same cached object, so earlier results change too.
 */
package com.garlavo.app.core.repository;

import android.text.TextUtils;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.repository.converter.ScheduleConverter;
import com.garlavo.app.core.bean.CriteriaSchedule;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UISchedule;
import com.garlavo.app.core.util.ErrorLogger;
import com.garlavo.app.core.util.ServerTimeManager;
import com.garlavo.app.core.service.bean.V5GamesScoreboard;
import com.garlavo.app.core.service.bean.V5Scoreboard;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.application.data.LocaleStore;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.request.GameScheduleRequest;
import com.garlavo.services.request.ScoreboardRequest;
import com.garlavo.services.response.NLSGameScheduleResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ScheduleRepository {
    APIManager apiManager;
    ScheduleConverter scheduleConverter;
    /* Latest scoreboard per game id */
    private HashMap<String, V5Scoreboard> scoreboardsById = new HashMap<>();
    /* Cache UISchedule element */
    private UISchedule cachedSchedule;

    public UISchedule getScoreboardSchedule() {
        V5GamesScoreboard futureGamesScoreboard = null;
        try {
            futureGamesScoreboard = apiManager.getScoreboard();
            if (futureGamesScoreboard != null) {
                return updateScoreboards(futureGamesScoreboard);
            }
        } catch (RequestException | ParseException e) {
            e.printStackTrace();
        }

        // Reached only when the fetch threw or returned null; a successful fetch with no cached
        // schedule still returns null, from mergeScores.
        return null;
    }

    /* scoreboard api convert */
    private UISchedule updateScoreboards(V5GamesScoreboard scoreboard) {
        List<V5Scoreboard> scoreboards = scoreboard.getSb();
        // A missing or empty scoreboard clears every stored entry, but scores already written into
        // games stay as they were.
        if (scoreboards == null || scoreboards.size() == 0) {
            scoreboardsById.clear();
        } else {
            for (V5Scoreboard gameScoreboard : scoreboards) {
                // Entries are overwritten by id and never removed here, so a game absent from this
                // feed keeps its last entry; with duplicate ids in one feed the later one wins.
                scoreboardsById.put(gameScoreboard.getId(), gameScoreboard);
            }
        }
        return mergeScores();
    }

    public UISchedule getSchedule(CriteriaSchedule criteria) throws RequestException, ParseException {
        UISchedule uiSchedule = null;
        NLSGameScheduleResponse response=null;
        try {
            NLSRequest<NLSGameScheduleResponse> gameSchedules = buildScheduleRequest(criteria);
            response =  apiManager.execute(gameSchedules);
            // toSchedule replaces the cached schedule, so the scores merged into it are the
            // scoreboards stored so far.
            uiSchedule = response == null ? null : toSchedule(response);
            if (uiSchedule != null) {
                setDateRange(uiSchedule, criteria);
            }
        }catch (Exception e){
            // Every exception, including the declared ones, is logged here and turned into a null
            // result.
            ErrorLogger.log(e);
        }
        return uiSchedule;
    }

    /**
     * The range asked for starts at the criteria's date ("yyyy-MM-dd"; unset or "today" is today by
     * the server's clock) and spans one day, week or month; the previous and next dates are the
     * starts of the ranges before and after it.
     */
    private void setDateRange(UISchedule schedule, CriteriaSchedule criteria) {
        // the service counts its days in US/Eastern (as APIManager reads its times)
        TimeZone zone = TimeZone.getTimeZone("US/Eastern");
        Date start = null;
        if (!TextUtils.isEmpty(criteria.getDate()) && !CriteriaSchedule.TODAY.equals(criteria.getDate())) {
            start = LocaleStore.DateFormats.parse(criteria.getDate(), "yyyy-MM-dd", zone);
        }
        if (start == null) {
            start = ServerTimeManager.getInstance().getServerTime();
        }
        // Example: WEEKLY moves by 7 days, DAILY by 1 day and MONTHLY by 1 month; every type other
        // than MONTHLY counts in days.
        int field = criteria.getType() == CriteriaSchedule.ScheduleRangeType.MONTHLY ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
        int span = criteria.getType() == CriteriaSchedule.ScheduleRangeType.WEEKLY ? 7 : 1;
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(start);
        calendar.add(field, -span);
        schedule.setPreviousDate(LocaleStore.DateFormats.format(calendar.getTime(), "yyyy-MM-dd", zone, null));
        // The calendar is reset to start because the previous step moved it back by the span.
        calendar.setTime(start);
        calendar.add(field, span);
        schedule.setNextDate(LocaleStore.DateFormats.format(calendar.getTime(), "yyyy-MM-dd", zone, null));
        // Stepping back one day from the next start gives the last day of the range. Example: a
        // WEEKLY start on the 10th gives previous the 3rd, next the 17th and last the 16th; for
        // DAILY last equals start, so one date is shown.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String first = LocaleStore.DateFormats.format(start, "dd/MM/yyyy", zone, null);
        String last = LocaleStore.DateFormats.format(calendar.getTime(), "dd/MM/yyyy", zone, null);
        schedule.setDateRange(first.equals(last) ? first : first + " - " + last);
    }

    private NLSRequest<NLSGameScheduleResponse> buildScheduleRequest(CriteriaSchedule criteria) {
        String date = criteria.getDate();
        String leagueId = criteria.getLeagueId();
        String leagueGroupId = criteria.getLeagueGroupId();

        NLSRequest<NLSGameScheduleResponse> request = null;
        // Without the scoreboard option a dated GameScheduleRequest is built; with it, a
        // ScoreboardRequest that carries no date.
        if (!criteria.isUseScoreboard()) {
            GameScheduleRequest scheduleRequest = null;
            switch (criteria.getType()) {
                case DAILY:
                    scheduleRequest = new GameScheduleRequest(date, 0);
                    break;
                case WEEKLY:
                    scheduleRequest = new GameScheduleRequest(date, 1);
                    break;
                case MONTHLY:
                    scheduleRequest = new GameScheduleRequest(date, 2);
                    break;
            }
            request = scheduleRequest;
            // League filters are skipped for LEAGUE_ALL; otherwise the group id goes out as the
            // lgid parameter and the league id through setLeagueId, each only when non-empty.
            if (!CriteriaSchedule.LEAGUE_ALL.equals(criteria.getLeagueId())) {
                if (!TextUtils.isEmpty(leagueGroupId)) {
                    scheduleRequest.putParam("lgid", leagueGroupId);
                }
                if (!TextUtils.isEmpty(leagueId)) {
                    scheduleRequest.setLeagueId(criteria.getLeagueId());
                }
            }
            if (request != null && !TextUtils.isEmpty(criteria.getSportId())) {
                scheduleRequest.setSportId(criteria.getSportId());
            }
        } else {
            ScoreboardRequest scoreboardRequest = new ScoreboardRequest();
            request = scoreboardRequest;
            if (!CriteriaSchedule.LEAGUE_ALL.equals(criteria.getLeagueId())) {
                if (!TextUtils.isEmpty(leagueGroupId)) {
                    scoreboardRequest.putParam("lgid", leagueGroupId);
                }
                if (!TextUtils.isEmpty(leagueId)) {
                    scoreboardRequest.setLeagueId(criteria.getLeagueId());
                }
            }
            if (request != null && !TextUtils.isEmpty(criteria.getSportId())) {
                scoreboardRequest.setSportId(criteria.getSportId());
            }
        }

        return request;
    }

    /**
     * Protected so subclasses can change how a period is shown; a null or empty period becomes an
     * empty string.
     */
    protected String formatPeriod(V5Scoreboard scoreboard) {
        String period = scoreboard.getP();
        if (TextUtils.isEmpty(period)) {
            period = "";
        } else {
            // split camel-case period names into space-separated words
            String[] strings = period.split("(?<=[a-z])(?=[A-Z])");
            // Example: "EndOfPeriod" splits into "End", "Of", "Period" and is joined as "End Of
            // Period"; the zero-width split keeps every letter and leaves runs of capitals
            // together.
            if (strings != null && strings.length != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(strings[0]);
                for (int i = 1; i < strings.length; i++) {
                    sb.append(" ").append(strings[i]);
                }
                period = sb.toString();
            }
        }

        return period;
    }

    private UISchedule mergeScores() {
        // No schedule has been fetched yet, so scores have nothing to merge into.
        if (cachedSchedule == null) {
            return null;
        }
        List<UIGame> uiGames = cachedSchedule.getGames();
        if (uiGames != null) {
            for (UIGame uiGame : uiGames) {
                // Games without a stored scoreboard keep their current scores, period and clock.
                if (scoreboardsById.containsKey(uiGame.getId())) {
                    V5Scoreboard scoreboard = scoreboardsById.get(uiGame.getId());
                    // Scores are written into the cached games themselves, so every holder of the
                    // returned schedule sees them.
                    uiGame.getAwayTeam().setScore(scoreboard.getAwayTeamScore());
                    uiGame.getHomeTeam().setScore(scoreboard.getHomeTeamScore());
                    uiGame.setPeriod(formatPeriod(scoreboard));
                    uiGame.setClock(scoreboard.getC());
                }
            }
        }

        return cachedSchedule;
    }

    private UISchedule toSchedule(NLSGameScheduleResponse response) {
        cachedSchedule = scheduleConverter.convert(response);
        return mergeScores();
    }
}
