/*
 * Builds the media tracking event for a playable item: a UIGame becomes a GameEvent and a
 * UIProgram becomes a ProgramEvent. Both are stamped with the stream's live or on-demand status
 * and with the caller's ppt JSON. Bad input goes through reportError, which throws or logs
 * depending on throwOnError; in the logging case the method returns null. The logger is assigned
 * from outside by TrackingParamsBuilderMembersInjector.
 */
package com.garlavo.app.core.tracking;

import com.garlavo.android.tracking.config.request.GameEvent;
import com.garlavo.android.tracking.config.request.MediaEvent;
import com.garlavo.android.tracking.config.request.ProgramEvent;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.bean.UITeam;
import com.garlavo.media.control.MediaRequest;

import org.json.JSONObject;
import org.slf4j.Logger;

public class TrackingParamsBuilder {

    /**
     * Package-private so that the members injector in this package can assign it.
     */
    Logger logger;

    /**
     * When true, bad input throws IllegalArgumentException instead of being logged.
     */
    public boolean throwOnError = false;

    public MediaEvent createTrackingParams(final Object item, final MediaRequest aMediaRequest, final JSONObject ppt){
        MediaEvent trackingParams = null;
        if (item instanceof UIGame){
            trackingParams = createGameParams((UIGame) item, aMediaRequest, ppt);
        }else if (item instanceof UIProgram){
            trackingParams = createProgramParams((UIProgram)item, aMediaRequest, ppt);
        }else{
            // A null item also lands here, because instanceof is false for null, as does any other
            // type; the result is then null.
            reportError("NLTrackingParams Item can not be NULL!");
        }
        return trackingParams;
    }

    private GameEvent createGameParams(final UIGame game, final MediaRequest aMediaRequest, final JSONObject ppt){
        GameEvent gameEvent = null;
		if (aMediaRequest == null) {
            reportError("NLTrackingParams mediaRequest can not be NULL!");
		} else {
			gameEvent = new GameEvent();
			UITeam homeTeam = game.getHomeTeam();
			UITeam awayTeam = game.getAwayTeam();
			// Missing teams become empty names rather than null.
			gameEvent.setAwayTeamName(awayTeam != null ? awayTeam.getName() : "")
					.setHomeTeamName(homeTeam != null ? homeTeam.getName() : "")
					.setGameStartDate(game.getDateString())
					.setId(game.getId())
					.setPptJson(ppt);
            // stream type: 2 live, 1 and 0 on demand
            if (aMediaRequest.getStreamType() == 2) {
                gameEvent.put("_mediaStatus", "LIVE");
            } else if (aMediaRequest.getStreamType() == 1){
                gameEvent.put("_mediaStatus", "VOD");
            } else if (aMediaRequest.getStreamType() == 0) {
                gameEvent.put("_mediaStatus", "VOD");
            }
			// A stream type other than 2, 1 or 0 reaches this line with no _mediaStatus entry.
			gameEvent.setTeamGame(game.isGame());
		}
        return gameEvent;
    }

    private ProgramEvent createProgramParams(final UIProgram program, final MediaRequest aMediaRequest, final JSONObject ppt){
        ProgramEvent programEvent = null;
		if (aMediaRequest == null) {
            reportError("NLTrackingParams mediaRequest can not be NULL!");
		} else {
			programEvent = new ProgramEvent();
            if (aMediaRequest.getStreamType() == 2) {
                programEvent.put("_mediaStatus", "LIVE");
            } else if (aMediaRequest.getStreamType() == 1){
                programEvent.put("_mediaStatus", "VOD");
            } else if (aMediaRequest.getStreamType() == 0) {
                programEvent.put("_mediaStatus", "VOD");
            }
            programEvent.setId(program.getId());
            programEvent.setPptJson(ppt);
            programEvent.put("name", program.getName());
            programEvent.put("beginDateTime", program.getRunTime());
        }
        return programEvent;
    }

    private void reportError(final String err){
        if (throwOnError){
            throw new IllegalArgumentException(err);
        }else {
            // The logging path returns normally, so the calling builder method hands back null.
            logger.error(err);
        }
    }
}
