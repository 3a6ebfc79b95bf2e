/*
 * Models one schedule item, either a game between two teams or a named event, as chosen by the
 * isGame flag. It carries timing, league, sport, DRM and availability data. Most members are plain
 * accessors. The logic lies in a few derived views: bit tests on availablePrograms, a started
 * check and a video state derived from gameState, a text description built from the teams, id and
 * gmtDate, and a GameNotification built from the id, a display name and dateTimeGMT.
 */
package com.garlavo.app.core.bean;

import android.text.TextUtils;

import com.garlavo.engine.application.data.LocaleStore;
import com.garlavo.notification.bean.impl.GameNotification;

import java.io.Serializable;
import java.util.Date;

/**
 * 标准的视频数据,你可以根据自己的逻辑对其属性进行增删改查
 * <p/>
 */
public class UIGame extends UIEntry.SimpleEntry implements GAMediaLine, Serializable {

    /**
     * These flags sit on separate bits (1 and 8), so one availablePrograms value can hold both;
     * for example, 9 means broadcast and condensed.
     */
    public static final int AVAILABLEPROGRAMS_BROADCAST = 0x01;
    public static final int AVAILABLEPROGRAMS_CONDENSED = 0x08;
    private String id;
    private String seoName;
    /**
     * A bit mask of program types, read by hasBroadcast and hasCondensed.
     */
    private int availablePrograms;
    private GameState gameState;
    /**
     * dateTimeGMT feeds getGameNotification while gmtDate feeds getDescription, and the two are
     * set independently.
     */
    private Date dateTimeGMT;
    private Date endDateTimeGMT;
    private Date gmtDate;
    /**
     * These are kept exactly as set; getDescription ignores localDate and formats gmtDate itself.
     */
    private String localTime;
    private String localDate;
    private String period;
    private String clock;
    private String sportName;
    private String sportLogo;
    //该字段用来区分是Game 还是 Event
    private boolean isGame;
    //Event 的名字
    private String eventName;
    private UITeam homeTeam;
    private UITeam awayTeam;
    private String dateString;
    private boolean drm;
    //赛事 id
    private String leagueId;
    //赛事名字
    private String leagueName;
    //赛事 logo
    private String leagueLogo;
    //回合排名
    private String round;
    //回合日期
    private String roundDate;
    //是否视频是否免费
    private String free;

    public UIGame() {
        super(2);
    }


    public boolean isDrm() {
        return drm;
    }

    public void setDrm(boolean drm) {
        this.drm = drm;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public boolean isFreeNeedRegister() {
        // True only when free is exactly the string "0". TextUtils.equals treats a null free as
        // not equal, so an unset value gives false.
        return TextUtils.equals("0", getFree());
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeoName() {
        return seoName;
    }

    public void setSeoName(String seoName) {
        this.seoName = seoName;
    }

    public int getAvailablePrograms() {
        return availablePrograms;
    }

    public void setAvailablePrograms(int availablePrograms) {
        this.availablePrograms = availablePrograms;
    }

    public boolean hasStarted() {
        // UNAVAILABLE, UPCOMING, PENDING and a null gameState all count as not started.
        return gameState == GameState.LIVE
                || gameState == GameState.LIVE_DVR
                || gameState == GameState.ARCHIVE;
    }

    public GameState getGameState() {
        return gameState;
    }

    public void setGameState(GameState gameState) {
        this.gameState = gameState;
    }

    public Date getGmtDate() {
        return gmtDate;
    }

    public void setGmtDate(Date gmtDate) {
        this.gmtDate = gmtDate;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public boolean hasBroadcast() {
        // The mask drops the other bits. With availablePrograms 9 (0x01|0x08), this and
        // hasCondensed are both true; with 8, this is false.
        return (availablePrograms & AVAILABLEPROGRAMS_BROADCAST) == AVAILABLEPROGRAMS_BROADCAST;
    }

    public boolean hasCondensed() {
        return (availablePrograms & AVAILABLEPROGRAMS_CONDENSED) == AVAILABLEPROGRAMS_CONDENSED;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getClock() {
        return clock;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getSportLogo() {
        return sportLogo;
    }

    public void setSportLogo(String sportLogo) {
        this.sportLogo = sportLogo;
    }

    public boolean isGame() {
        return isGame;
    }

    public void setGame(boolean game) {
        isGame = game;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public UITeam getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(UITeam homeTeam) {
        this.homeTeam = homeTeam;
    }

    public UITeam getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(UITeam awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    @Override
    public String getDescription() {
        // A game is told from a video by whether the away team has a non-empty name. A missing
        // team becomes an empty string.
        StringBuffer buffer = new StringBuffer();
        String awayTeamName = "";
        if (getAwayTeam() != null) awayTeamName = getAwayTeam().getName();
        String homeTeamName = "";
        if (getHomeTeam() != null) homeTeamName = getHomeTeam().getName();
        // The shown date comes from gmtDate, not dateTimeGMT.
        String localDate = formatLocalDate(getGmtDate());
        if (TextUtils.isEmpty(awayTeamName)) {
            //video description
            buffer.append(getId());
            // No separator goes between the id and seoName: id 12 with seo name "abc" yields
            // "12abc on " followed by the date.
            buffer.append(getSeoName());
            buffer.append(" on ");
            buffer.append(localDate);

        } else {
            //game description;
            buffer.append(getId());
            // The game form repeats the id: id 7 with teams A away and H home gives "7:A@H on "
            // plus the date plus " [7]".
            buffer.append(":");
            buffer.append(awayTeamName);
            buffer.append("@");
            buffer.append(homeTeamName);
            buffer.append(" on ");
            buffer.append(localDate);
            buffer.append(" [");
            buffer.append(getId());
            buffer.append("]");

        }
        return buffer.toString();
    }

    public String formatLocalDate(Date date) {
        //transform the gmtDate into local date
        return LocaleStore.DateFormats.format(date, "d/MM/yyyy");
    }

    @Override
    public String getVideoState() {
        String videoState;
        // Only LIVE maps to VIDEO_LIVE; every other state, including default, gives
        // VIDEO_ON_DEMAND. A null gameState makes the switch throw NullPointerException before any
        // case is reached.
        switch (gameState) {

            case UNAVAILABLE:
                videoState = VideoState.VIDEO_ON_DEMAND.getValue();
                break;
            case UPCOMING:
                videoState = VideoState.VIDEO_ON_DEMAND.getValue();
                break;
            case LIVE:
                videoState = VideoState.VIDEO_LIVE.getValue();
                break;
            case LIVE_DVR:
                videoState = VideoState.VIDEO_ON_DEMAND.getValue();
                break;
            case ARCHIVE:
                videoState = VideoState.VIDEO_ON_DEMAND.getValue();
                break;
            case PENDING:
                videoState = VideoState.VIDEO_ON_DEMAND.getValue();
                break;
            default:
                videoState = VideoState.VIDEO_ON_DEMAND.getValue();
                break;
        }
        return videoState;
    }


    public Date getDateTimeGMT() {
        return dateTimeGMT;
    }

    public void setDateTimeGMT(Date dateTimeGMT) {
        this.dateTimeGMT = dateTimeGMT;
    }

    public Date getEndDateTimeGMT() {
        return endDateTimeGMT;
    }

    public void setEndDateTimeGMT(Date gameEndGMT) {
        this.endDateTimeGMT = gameEndGMT;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueLogo() {
        return leagueLogo;
    }

    public void setLeagueLogo(String leagueLogo) {
        this.leagueLogo = leagueLogo;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getRoundDate() {
        return roundDate;
    }

    public void setRoundDate(String roundDate) {
        this.roundDate = roundDate;
    }

    public GameNotification getGameNotification() {
        // The id is passed as both of the first two arguments. dateTimeGMT must be set, since a
        // null date throws here on getTime.
        return new GameNotification(id, id, getName(), getDateTimeGMT().getTime());
    }

    private String getName() {
        // Games use the team pair from getAwayHomeName; events use eventName, which may be null.
        return isGame() ? getAwayHomeName() : getEventName();
    }

    public String getAwayHomeName() {
        // Home comes first here, the reverse of the away@home order in getDescription. A missing
        // team becomes an empty string: with only a home team Lions, the result is "Lions V ".
        StringBuilder builder = new StringBuilder();
        builder.append(getHomeTeam() == null ? "" : getHomeTeam().getName());
        builder.append(" V ");
        builder.append(getAwayTeam() == null ? "" : getAwayTeam().getName());
        return builder.toString();
    }


    /**
     * The lifecycle states read by hasStarted and getVideoState.
     */
    public enum GameState {
        UNAVAILABLE,
        UPCOMING,
        LIVE,
        LIVE_DVR,
        ARCHIVE,
        PENDING
    }

}
