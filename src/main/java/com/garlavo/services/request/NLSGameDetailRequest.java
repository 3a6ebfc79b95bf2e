/*
 * Fetches one game's details; error codes such as "notfound" reach the caller as an NLSException
 * from checkResponse.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSGameDetailResponse;

/**
 * GET {nl.service.app.secure}/service/game?id={game id or seo name}.
 */
public class NLSGameDetailRequest extends NLSRequest<NLSGameDetailResponse> {

    public NLSGameDetailRequest(String gameId) {
        // An id and a seo name share this parameter, e.g. "g1" or "lions-at-bears-20240501".
        putParam("id", gameId);
    }

    @Override
    public String getMethodName() {
        return "/service/game";
    }

    @Override
    protected Class<NLSGameDetailResponse> getResponseClass() {
        return NLSGameDetailResponse.class;
    }
}
