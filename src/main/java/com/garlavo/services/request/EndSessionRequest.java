/*
 * Sends the sign-out with no parameters; the answer may hold a provider logout URL, read through
 * NLSEndSessionResponse.getData().
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSEndSessionResponse;

/**
 * GET {nl.service.app.secure}/service/endsession: signs this device's session out. Its caller
 * checks isSuccess(), so no code is an error here.
 */
public class EndSessionRequest extends NLSRequest<NLSEndSessionResponse> {

    @Override
    public String getMethodName() {
        return "/service/endsession";
    }

    @Override
    protected Class<NLSEndSessionResponse> getResponseClass() {
        return NLSEndSessionResponse.class;
    }

    @Override
    protected boolean isErrorCode(String code) {
        // checkResponse thus never throws; a failed sign-out comes back as a response with another
        // code.
        return false;
    }
}
