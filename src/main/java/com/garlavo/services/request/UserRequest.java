/*
 * Calls the user path; the caller puts "log", and the answer keeps only what BaseServiceResponse
 * reads, with any code but success making checkResponse throw.
 */
package com.garlavo.services.request;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.NLSRequest;

/**
 * GET {nl.service.app.secure}/service/user?log={uuid}.
 */
public class UserRequest extends NLSRequest<BaseServiceResponse> {

    @Override
    public String getMethodName() {
        return "/service/user";
    }

    @Override
    protected Class<BaseServiceResponse> getResponseClass() {
        return BaseServiceResponse.class;
    }
}
