/*
 * Puts no parameter itself, so the caller must put "log"; the answer is read only as a
 * BaseServiceResponse, and an error code makes checkResponse throw.
 */
package com.garlavo.services.request;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.NLSRequest;

/**
 * GET {nl.service.app.secure}/service/games?log={uuid}.
 */
public class GamesRequest extends NLSRequest<BaseServiceResponse> {

    @Override
    public String getMethodName() {
        return "/service/games";
    }

    @Override
    protected Class<BaseServiceResponse> getResponseClass() {
        return BaseServiceResponse.class;
    }
}
