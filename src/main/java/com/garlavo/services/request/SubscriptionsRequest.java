/*
 * Fetches the viewer's subscriptions; the caller puts "log" itself.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSSubscriptionsResponse;

/**
 * GET {nl.service.app.secure}/service/subscriptions?log={uuid}: the signed-in viewer's
 * subscriptions. Its callers read the code, so no code is an error here.
 */
public class SubscriptionsRequest extends NLSRequest<NLSSubscriptionsResponse> {

    @Override
    public String getMethodName() {
        return "/service/subscriptions";
    }

    @Override
    protected Class<NLSSubscriptionsResponse> getResponseClass() {
        return NLSSubscriptionsResponse.class;
    }

    @Override
    protected boolean isErrorCode(String code) {
        // A "nolinkeddevice" answer is therefore returned, not thrown; check getCode() before
        // reading getMvpdSubs(), which is absent for that answer.
        return false;
    }
}
