/*
 * Fetches games around a date over a day, week or month, optionally narrowed by league or sport.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSGameScheduleResponse;

/**
 * GET {nl.service.app.secure}/service/schedule?date={date}&range={0 day|1 week|2 month}
 * [&lid={league id}][&sid={sport id}][&lgid={league group id}].
 */
public class GameScheduleRequest extends NLSRequest<NLSGameScheduleResponse> {

    public GameScheduleRequest(String date, int range) {
        putParam("date", date);
        // range goes out as text: 1 becomes "1", one week by the list above.
        putParam("range", String.valueOf(range));
    }

    @Override
    public String getMethodName() {
        return "/service/schedule";
    }

    @Override
    protected Class<NLSGameScheduleResponse> getResponseClass() {
        return NLSGameScheduleResponse.class;
    }

    public void setLeagueId(String leagueId) {
        // A null id removes that filter; lgid has no setter and can only be put through putParam.
        putParam("lid", leagueId);
    }

    public void setSportId(String sportId) {
        putParam("sid", sportId);
    }
}
