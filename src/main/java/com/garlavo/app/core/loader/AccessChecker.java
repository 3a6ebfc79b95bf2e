/*
 * Decides whether the user may play a piece of content. load starts a background AccessTask that
 * fetches content details from the API service according to the content type, then turns the
 * details into an AccessState through resolveAccess. Program and game details supply a no-access
 * flag and blackout info, while channel details always produce ACCESS. Each checker keeps one task
 * reference, and a new load cancels the one before. loadInBackground returns the result for the
 * base task to hand to the LoaderCallback.
 */
package com.garlavo.app.core.loader;

import android.content.Context;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;
import com.garlavo.services.NLSException;
import com.garlavo.services.bean.NLSBlackoutInfo;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.request.NLSChannelDetailsRequest;
import com.garlavo.services.request.NLSGameDetailRequest;
import com.garlavo.services.request.NLSProgramDetailsRequest;
import com.garlavo.services.response.NLSChannelDetailsResponse;
import com.garlavo.services.response.NLSGameDetailResponse;
import com.garlavo.services.response.NLSProgramDetailsResponse;

public class AccessChecker extends BaseDataLoader {
    /**
     * The most recent check. Each call to load replaces it.
     */
    private AccessTask task;

    public AccessChecker(Context context, Request request) {
        super(context, request);
    }

    public void load(AccessRequest request, LoaderCallback<AccessState> listener) {
        // The earlier check is told to cancel before its reference is overwritten, so it is not
        // left running unreferenced.
        if (task != null) {
            task.cancel();
        }

        task = new AccessTask(request, listener);
        task.execute();
    }

    private class AccessTask extends LoadTask {

        private AccessRequest request;

        @Override
        protected Object loadInBackground() {
            return fetchAccess();
        }

        public AccessTask(AccessRequest request, LoaderCallback<AccessState> listener) {
            super(listener);
            this.request = request;
        }

        // A failed lookup falls through to the next one: VOD -> GAME -> CHANNEL.
        protected AccessState fetchAccess() {
            NLSProgramDetailsResponse programResponse;

            // Each case returns as soon as a lookup succeeds. If the VOD lookup throws, a game
            // lookup runs next using getGameId, then a channel lookup by contentId. When every
            // lookup that was tried throws, the method reaches the final return of ACCESS.
            switch (request.getType()) {
                case VOD:
                    try {
                        programResponse = APIManager.getDefault().execute(new NLSProgramDetailsRequest(request.getContentId()));
                        return fromProgramResponse(programResponse);
                    } catch (NLSException e) {
                        e.printStackTrace();
                    }
                case GAME:
                    NLSGameDetailResponse gameResponse;
                    try {
                        gameResponse = APIManager.getDefault().execute(new NLSGameDetailRequest(request.getGameId()));
                        return fromGameResponse(gameResponse);
                    } catch (NLSException e) {
                        e.printStackTrace();
                    }

                case CHANNEL:
                    NLSChannelDetailsResponse channelResponse;
                    try {
                        channelResponse = APIManager.getDefault().execute(new NLSChannelDetailsRequest(request.getContentId()));
                        return fromChannelResponse(channelResponse);
                    } catch (NLSException e) {
                        e.printStackTrace();
                    }

            }
            return AccessState.ACCESS;
        }
    }

    /**
     * Reads the no-access flag and blackout info from the game detail. The detail is dereferenced
     * directly, so the response must carry one.
     */
    public AccessState fromGameResponse(NLSGameDetailResponse response) {
        NLSGame game = response.getDetail();
        return resolveAccess(game.isNoAccess(), game.getBlackout());
    }


    public AccessState fromProgramResponse(NLSProgramDetailsResponse response) {
        NLSProgram program = response.getDetail();
        return resolveAccess(program.isNoAccess(), program.getBlackout());
    }

    /**
     * The response is not read. Passing no flag and no blackout makes resolveAccess return ACCESS
     * every time.
     */
    public AccessState fromChannelResponse(NLSChannelDetailsResponse response) {
        return resolveAccess(false, null);
    }

    /**
     * Blackout wins over the no-access flag. With blackout null and noAccess true, device linking
     * on gives NOACCESS and linking off gives NOT_LOGIN. Any non-null blackout gives BLACKOUT
     * whatever the flag says, and noAccess false with no blackout gives ACCESS.
     */
    private AccessState resolveAccess(boolean noAccess, NLSBlackoutInfo blackoutInfo) {
        return blackoutInfo != null ? AccessState.BLACKOUT : (noAccess ? (APIManager.getDefault().isDeviceLinking() ? AccessState.NOACCESS : AccessState.NOT_LOGIN) : AccessState.ACCESS);
    }

    /**
     * Input for one check. type selects the first lookup, contentId is used by the VOD and CHANNEL
     * lookups, and gameId by the GAME lookup.
     */
    public static class AccessRequest {
        public enum ContentType {
            VOD, GAME, CHANNEL
        }

        private ContentType type;
        private String contentId;
        private String gameId;

        public AccessRequest(ContentType type, String contentId, String gameId) {
            this.type = type;
            this.contentId = contentId;
            this.gameId = gameId;
        }

        public ContentType getType() {
            return type;
        }

        public String getContentId() {
            return contentId;
        }

        public String getGameId() {
            return gameId;
        }
    }

    public enum AccessState {
        NOT_LOGIN, NOACCESS, ACCESS, BLACKOUT
    }
}
