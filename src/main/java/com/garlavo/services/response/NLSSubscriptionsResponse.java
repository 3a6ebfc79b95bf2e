/*
 * Lists the viewer's subscription names as sent.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;

import java.util.List;

/**
 * Answer of the subscription check: {"code":"success","mvpdSubs":["premium"]}. mvpdSubs is
 * present only when the signed-in viewer holds a subscription; a device that is not signed in gets
 * {"code":"nolinkeddevice"}.
 */
public class NLSSubscriptionsResponse extends BaseServiceResponse {

    /**
     * Null, not empty, when the viewer holds no subscription, so test for null before use.
     */
    private List<String> mvpdSubs;

    public List<String> getMvpdSubs() {
        return mvpdSubs;
    }
}
