/*
 * Answer of CheckGamesRequest, which never treats a code as an error, so "failedgeo" arrives here
 * rather than as an exception.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;

/**
 * Answer of check_games: {"code":"success"|"failedgeo"|...,"currentDate":"2024-05-01T20:00:00.000",
 * "loggedIn":true,"refresh":false}. currentDate is the server time (yyyy-MM-dd'T'HH:mm:ss.SSS,
 * US/Eastern); loggedIn tells whether this device's session is signed in; refresh is true when a
 * watched game changed state and the schedule should be reloaded. "failedgeo" = the viewer is
 * outside the service area.
 */
public class NLSCheckGamesResponse extends BaseServiceResponse {

    /**
     * Parsed in the device's zone instead of US/Eastern, 20:00 would be off by that zone's offset,
     * e.g. four hours for UTC in summer.
     */
    private String currentDate;
    private boolean loggedIn;
    private boolean refresh;

    public String getCurrentDate() {
        return currentDate;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
