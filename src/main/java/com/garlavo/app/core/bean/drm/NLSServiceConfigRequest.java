/*
 * Supplies only the method path and the response class. Everything else about the call comes from
 * NLSRequest.
 */
package com.garlavo.app.core.bean.drm;

import com.garlavo.services.NLSRequest;

/**
 * GET {nl.service.app.secure}/service/config: the service configuration
 * ({@link NLSServiceConfigResponse}).
 */
public class NLSServiceConfigRequest extends NLSRequest<NLSServiceConfigResponse> {

    @Override
    public String getMethodName() {
        return "/service/config";
    }

    @Override
    protected Class<NLSServiceConfigResponse> getResponseClass() {
        return NLSServiceConfigResponse.class;
    }
}
