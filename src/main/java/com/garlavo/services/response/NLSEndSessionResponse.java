/*
 * Answer of sign-out, exposed to callers as a small map.
 */
package com.garlavo.services.response;

import com.garlavo.common.parser.annotation.ParseField;
import com.garlavo.services.BaseServiceResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer of sign-out: {"code":"success","data":{"mvpdLogoutUrl":"http://..."}}; data is optional.
 * The provider's logout page, when given, is called by the app after the sign-out.
 */
public class NLSEndSessionResponse extends BaseServiceResponse {

    /**
     * ParseField makes the parser read the "data" key into this field instead of a key named
     * mvpdLogoutUrl.
     */
    @ParseField(key = "data")
    private String mvpdLogoutUrl;

    /**
     * Builds a new map on each call: empty without a URL, otherwise one "mvpdLogoutUrl" entry.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        if (mvpdLogoutUrl != null) {
            data.put("mvpdLogoutUrl", mvpdLogoutUrl);
        }
        return data;
    }
}
