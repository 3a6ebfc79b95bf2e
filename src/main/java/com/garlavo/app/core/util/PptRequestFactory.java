/*
 * Checks UIGame before UIProgram. The game branch also adds "gs" from the game's state, and either
 * branch then adds "ppkey" when a key is given.
 */
package com.garlavo.app.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.services.request.NLSPublishPointRequest;

/**
 * Makes the publish point request of an entry: a game ("game", with its state) or a program
 * ("video"); null for any other entry.
 */
public final class PptRequestFactory {

    private PptRequestFactory() {
    }

    /**
     * A null entry fails both instanceof tests and returns null. Example: a LIVE game with key "k"
     * gives a "game" request for its id with gs=1 and ppkey=k.
     */
    public static NLSPublishPointRequest createRequest(Context context, UIEntry entry, String publishPointKey) {
        NLSPublishPointRequest request;
        if (entry instanceof UIGame) {
            UIGame game = (UIGame) entry;
            request = new NLSPublishPointRequest("game", game.getId());
            // A game with no state gets no "gs" parameter. States other than the four listed fall
            // to default and get none either.
            if (game.getGameState() != null) {
                switch (game.getGameState()) {
                    case UPCOMING:
                        request.putParam("gs", "0");
                        break;
                    case LIVE:
                        request.putParam("gs", "1");
                        break;
                    case LIVE_DVR:
                        request.putParam("gs", "2");
                        break;
                    case ARCHIVE:
                        request.putParam("gs", "3");
                        break;
                    default:
                        break;
                }
            }
        } else if (entry instanceof UIProgram) {
            request = new NLSPublishPointRequest("video", entry.getId());
        } else {
            return null;
        }
        // TextUtils.isEmpty treats null and "" alike, so both leave "ppkey" off.
        if (!TextUtils.isEmpty(publishPointKey)) {
            request.putParam("ppkey", publishPointKey);
        }
        return request;
    }
}
