/*
 * Polls game changes for the viewer, filtered by sports, leagues and teams set through the list
 * setters.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSCheckGamesResponse;

import java.util.List;

/**
 * GET {nl.service.app.secure}/service/checkgames?sports=a,b&leagues=c&teams=d (each comma list
 * only when set). Its callers read the code ("failedgeo"), so no code is an error here.
 */
public class CheckGamesRequest extends NLSRequest<NLSCheckGamesResponse> {

    @Override
    public String getMethodName() {
        return "/service/checkgames";
    }

    @Override
    protected Class<NLSCheckGamesResponse> getResponseClass() {
        return NLSCheckGamesResponse.class;
    }

    @Override
    protected boolean isErrorCode(String code) {
        // With false here checkResponse never throws for this request, so a "failedgeo" answer
        // reaches the caller as a normal response.
        return false;
    }

    public void setSports(List<String> sports) {
        // A null or empty list drops the filter; ["a","b"] is sent as a,b.
        putListParam("sports", sports);
    }

    public void setLeagues(List<String> leagues) {
        putListParam("leagues", leagues);
    }

    public void setTeams(List<String> teams) {
        putListParam("teams", teams);
    }
}
