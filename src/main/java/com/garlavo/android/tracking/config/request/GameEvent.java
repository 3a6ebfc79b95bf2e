/*
 * A MediaEvent that starts as "_mediaType" EVENTGAME with "_mediaStatus" VOD and adds game keys
 * through chained setters that return this GameEvent.
 */
package com.garlavo.android.tracking.config.request;

public class GameEvent extends MediaEvent {

    public GameEvent() {
        super("EVENTGAME");
        setMediaStatus("VOD");
    }

    public GameEvent setId(String id) {
        put("id", id);
        return this;
    }

    public GameEvent setHomeTeamName(String homeTeamName) {
        put("homeTeamName", homeTeamName);
        return this;
    }

    public GameEvent setAwayTeamName(String awayTeamName) {
        put("awayTeamName", awayTeamName);
        return this;
    }

    /**
     * true switches the type to TEAMGAME and false back to EVENTGAME; each call simply overwrites
     * the key.
     */
    public GameEvent setTeamGame(boolean teamGame) {
        setMediaType(teamGame ? "TEAMGAME" : "EVENTGAME");
        return this;
    }

    public GameEvent setGameStartDate(String gameStartDate) {
        put("gameStartDate", gameStartDate);
        return this;
    }
}
