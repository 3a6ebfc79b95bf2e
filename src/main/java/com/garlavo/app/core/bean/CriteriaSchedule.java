/*
 * Holds the filters for a schedule query: a date string with a daily, weekly or monthly range
 * type, plus optional league, league group, sport and league-name filters and a scoreboard flag.
 * It is a plain mutable holder. The two-argument constructor sets only date and type, so the other
 * strings stay null and useScoreboard stays false.
 */
package com.garlavo.app.core.bean;

public class CriteriaSchedule {
    /**
     * A value callers can store in date; this class itself never compares against it.
     */
    public static final String TODAY = "today";
    public static final String LEAGUE_ALL = "All";//所有联盟

    /**
     * Stays false until setUseScoreboard is called.
     */
    private boolean useScoreboard = false;
    private String leagueId;
    private String leagueGroupId;
    private String date;
    private ScheduleRangeType type;
    private String sportId;
    private String leagueName;

    public CriteriaSchedule() {
    }

    public CriteriaSchedule(String date, ScheduleRangeType type) {
        this.date = date;
        this.type = type;
    }

    public boolean isUseScoreboard() {
        return useScoreboard;
    }

    public void setUseScoreboard(boolean useScoreboard) {
        this.useScoreboard = useScoreboard;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getLeagueGroupId() {
        return leagueGroupId;
    }

    public void setLeagueGroupId(String leagueGroupId) {
        this.leagueGroupId = leagueGroupId;
    }

    public String getDate() {
        return date;
    }

    public ScheduleRangeType getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(ScheduleRangeType type) {
        this.type = type;
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public enum ScheduleRangeType {
        DAILY, WEEKLY, MONTHLY
    }
}
