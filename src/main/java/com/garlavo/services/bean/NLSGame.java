/*
 * Read-only holder for one game from schedule, scoreboard, detail and home answers; it does no
 * parsing or checking of its own.
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A game:
 * {"id":"g1","seoName":"lions-at-bears-20240501","name":"...","gameState":0,
 * "dateTimeGMT":"2024-05-01T20:00:00.000","endDateTimeGMT":"...","leagueId":"1","sportName":"...",
 * "homeTeam":{team},"awayTeam":{team},"free":"1","drm":false,"noAccess":false,"blackout":{...}}.
 * gameState: 0 upcoming, 1 live, 2 live with DVR, 3 over (on demand).
 */
public class NLSGame implements Serializable {

    /**
     * Changing this makes Java deserialization of earlier serialized games throw
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String seoName;
    private String name;
    /**
     * 0 by default, so a gameState the answer leaves out reads as upcoming; values outside 0 to 3
     * are kept as sent.
     */
    private int gameState;
    /**
     * Times stay text like "2024-05-01T20:00:00.000"; callers parse them.
     */
    private String dateTimeGMT;
    private String endDateTimeGMT;
    private String leagueId;
    private String sportName;
    private NLSTeam homeTeam;
    private NLSTeam awayTeam;
    /**
     * free is text such as "1", not a boolean.
     */
    private String free;
    private boolean drm;
    private boolean noAccess;
    /**
     * Null unless blacked out; NLSBlackoutInfo and NLSTeam are Serializable, which serializing a
     * game with them requires.
     */
    private NLSBlackoutInfo blackout;

    public String getId() {
        return id;
    }

    public String getSeoName() {
        return seoName;
    }

    public String getName() {
        return name;
    }

    public int getGameState() {
        return gameState;
    }

    public String getDateTimeGMT() {
        return dateTimeGMT;
    }

    public String getEndDateTimeGMT() {
        return endDateTimeGMT;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public String getSportName() {
        return sportName;
    }

    public NLSTeam getHomeTeam() {
        return homeTeam;
    }

    public NLSTeam getAwayTeam() {
        return awayTeam;
    }

    public String getFree() {
        return free;
    }

    public boolean isDrm() {
        return drm;
    }

    public boolean isNoAccess() {
        return noAccess;
    }

    public NLSBlackoutInfo getBlackout() {
        return blackout;
    }
}
