/*
 * Fetches one program's details; any code but success, such as "notfound", becomes an NLSException
 * in checkResponse.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSProgramDetailsResponse;

/**
 * GET {nl.service.app.secure}/service/program?id={program id}.
 */
public class NLSProgramDetailsRequest extends NLSRequest<NLSProgramDetailsResponse> {

    public NLSProgramDetailsRequest(String programId) {
        // A null program id leaves "id" out of the query.
        putParam("id", programId);
    }

    @Override
    public String getMethodName() {
        return "/service/program";
    }

    @Override
    protected Class<NLSProgramDetailsResponse> getResponseClass() {
        return NLSProgramDetailsResponse.class;
    }
}
