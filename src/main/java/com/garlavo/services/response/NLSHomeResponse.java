/*
 * Holds the home page's leads and teams as sent.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.bean.NLSDynamicLead;
import com.garlavo.services.bean.NLSTeam;

import java.util.List;

/**
 * Answer of the home page: {"code":"success","dynamicLead":[lead...],"teams":[team...]}.
 */
public class NLSHomeResponse extends BaseServiceResponse {

    /**
     * The field name matches the JSON key "dynamicLead"; renaming it needs a ParseField key, as
     * NLSEndSessionResponse uses for "data".
     */
    private List<NLSDynamicLead> dynamicLead;
    private List<NLSTeam> teams;

    public List<NLSDynamicLead> getDynamicLead() {
        return dynamicLead;
    }

    public List<NLSTeam> getTeams() {
        return teams;
    }
}
