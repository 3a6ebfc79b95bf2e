/*
 * Fetches the home page with no parameters; its answer's dynamicLead and teams lists fill
 * NLSHomeResponse, and any code but success makes checkResponse throw.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSHomeResponse;

/**
 * GET {nl.service.app.secure}/service/home.
 */
public class HomeRequest extends NLSRequest<NLSHomeResponse> {

    @Override
    public String getMethodName() {
        return "/service/home";
    }

    @Override
    protected Class<NLSHomeResponse> getResponseClass() {
        return NLSHomeResponse.class;
    }
}
