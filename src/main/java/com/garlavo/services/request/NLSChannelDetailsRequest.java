/*
 * Asks for one channel by id; a "notfound" answer makes checkResponse throw an NLSException whose
 * getCode() is "notfound".
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSChannelDetailsResponse;

/**
 * GET {nl.service.app.secure}/service/channel?id={channel id}.
 */
public class NLSChannelDetailsRequest extends NLSRequest<NLSChannelDetailsResponse> {

    public NLSChannelDetailsRequest(String channelId) {
        // A null channel id leaves "id" out.
        putParam("id", channelId);
    }

    @Override
    public String getMethodName() {
        return "/service/channel";
    }

    @Override
    protected Class<NLSChannelDetailsResponse> getResponseClass() {
        return NLSChannelDetailsResponse.class;
    }
}
