/*
 * Holds the requested game in detail; a "notfound" answer has no detail, and
 * NLSGameDetailRequest's checkResponse throws for that code.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.bean.NLSGame;

/**
 * Answer of a game's details: {"code":"success","detail":{game}}; an unknown game gets
 * {"code":"notfound"}.
 */
public class NLSGameDetailResponse extends BaseServiceResponse {

    private NLSGame detail;

    public NLSGame getDetail() {
        return detail;
    }
}
