/*
 * Converts a game-schedule response from the service into a UISchedule of UIGame rows. convert
 * loops over the response's games and hands each one to convertGame. convertGame copies the plain
 * fields and maps the numeric game state through toGameState. It turns the GMT start and end
 * through the DateConverter and builds the home and away teams through toTeam. The local date,
 * local time and combined date string are filled only when the start converted to non-null;
 * otherwise they stay unset.
 */
package com.garlavo.app.core.repository.converter;

import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UISchedule;
import com.garlavo.app.core.bean.UITeam;
import com.garlavo.app.core.util.DateConverter;
import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSTeam;
import com.garlavo.services.response.NLSGameScheduleResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Turns the service's games into UI games, in the service's order. The game's local date and time
 * are the start time formatted by the app's {@link SettingsProvider}.
 */
public class ScheduleConverter {

    private final SettingsProvider settingsProvider;
    private final DateConverter dateConverter;

    public ScheduleConverter(SettingsProvider settingsProvider, DateConverter dateConverter) {
        this.settingsProvider = settingsProvider;
        this.dateConverter = dateConverter;
    }

    public UISchedule convert(NLSGameScheduleResponse response) {
        UISchedule schedule = new UISchedule();
        List<UIGame> games = new ArrayList<>();
        // A response without a games list still yields a schedule, with an empty list rather than
        // null.
        if (response.getGames() != null) {
            for (NLSGame game : response.getGames()) {
                games.add(convertGame(game));
            }
        }
        schedule.setGames(games);
        return schedule;
    }

    public UIGame convertGame(NLSGame source) {
        UIGame game = new UIGame();
        game.setId(source.getId());
        game.setSeoName(source.getSeoName());
        // The service's int state is mapped here, so the UI only ever sees enum values.
        game.setGameState(toGameState(source.getGameState()));
        Date start = dateConverter.convert(source.getDateTimeGMT());
        // The one converted start date is stored in both dateTimeGMT and gmtDate, so both fields
        // hold the same Date object.
        game.setDateTimeGMT(start);
        game.setGmtDate(start);
        game.setEndDateTimeGMT(dateConverter.convert(source.getEndDateTimeGMT()));
        if (start != null) {
            game.setLocalDate(settingsProvider.formatDate(start));
            game.setLocalTime(settingsProvider.formatTime(start));
            // Joined with a single space from the two values just set, so this line must stay
            // after them.
            game.setDateString(game.getLocalDate() + " " + game.getLocalTime());
        }
        game.setLeagueId(source.getLeagueId());
        game.setSportName(source.getSportName());
        game.setHomeTeam(toTeam(source.getHomeTeam()));
        game.setAwayTeam(toTeam(source.getAwayTeam()));
        // An entry counts as a game only when both teams are present; if either is missing the
        // flag is false and that team is null.
        game.setGame(source.getHomeTeam() != null && source.getAwayTeam() != null);
        game.setEventName(source.getName());
        game.setFree(source.getFree());
        game.setDrm(source.isDrm());
        return game;
    }

    /**
     * 0 upcoming, 1 live, 2 live with DVR, 3 over; anything else is unavailable.
     */
    private UIGame.GameState toGameState(int state) {
        switch (state) {
            case 0:
                return UIGame.GameState.UPCOMING;
            case 1:
                return UIGame.GameState.LIVE;
            case 2:
                return UIGame.GameState.LIVE_DVR;
            case 3:
                return UIGame.GameState.ARCHIVE;
            default:
                return UIGame.GameState.UNAVAILABLE;
        }
    }

    private UITeam toTeam(NLSTeam source) {
        // Null in gives null out, and convertGame then also sets the game flag to false for that
        // entry.
        if (source == null) {
            return null;
        }
        UITeam team = new UITeam();
        team.setName(source.getName());
        team.setCode(source.getCode());
        return team;
    }
}
