/*
 * Shared by the schedule and scoreboard requests; games may be null when the answer has no games
 * key, so check before looping.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.bean.NLSGame;

import java.util.List;

/**
 * Answer of the schedule and the scoreboard: {"code":"success","games":[game...]}.
 */
public class NLSGameScheduleResponse extends BaseServiceResponse {

    private List<NLSGame> games;

    public List<NLSGame> getGames() {
        return games;
    }
}
