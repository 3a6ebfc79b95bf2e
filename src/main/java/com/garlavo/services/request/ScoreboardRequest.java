/*
 * Fetches today's games with scores into the same NLSGameScheduleResponse the schedule uses.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSGameScheduleResponse;

/**
 * GET {nl.service.app.secure}/service/scoreboard[?lid={league id}][&sid={sport id}][&lgid={group}]:
 * today's games with their scores.
 */
public class ScoreboardRequest extends NLSRequest<NLSGameScheduleResponse> {

    @Override
    public String getMethodName() {
        return "/service/scoreboard";
    }

    @Override
    protected Class<NLSGameScheduleResponse> getResponseClass() {
        return NLSGameScheduleResponse.class;
    }

    public void setLeagueId(String leagueId) {
        // Null removes the filter; with no filter set the request has no parameters at all, and
        // lgid can only be put through putParam.
        putParam("lid", leagueId);
    }

    public void setSportId(String sportId) {
        putParam("sid", sportId);
    }
}
