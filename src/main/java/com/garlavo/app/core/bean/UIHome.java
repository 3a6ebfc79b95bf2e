/*
 * A plain holder for the four sections of the home page, each null until set. Unlike the row beans
 * it is not Serializable. The lead is a single UIEntry whose children are the carousel leads.
 */
package com.garlavo.app.core.bean;

import com.garlavo.services.bean.NLSTeam;

import java.util.List;

/**
 * The home page: the lead entry, the teams, today's schedule and the headlines.
 */
public class UIHome {

    private UIEntry dynamicLead;
    private List<NLSTeam> teams;
    private UISchedule schedule;
    /**
     * When built by HeadLineConverter, each of these rows is type 7.
     */
    private List<UIEntry> headLine;

    public UIEntry getDynamicLead() {
        return dynamicLead;
    }

    public void setDynamicLead(UIEntry dynamicLead) {
        this.dynamicLead = dynamicLead;
    }

    public List<NLSTeam> getTeams() {
        return teams;
    }

    public void setTeams(List<NLSTeam> teams) {
        this.teams = teams;
    }

    public UISchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(UISchedule schedule) {
        this.schedule = schedule;
    }

    public List<UIEntry> getHeadLine() {
        return headLine;
    }

    public void setHeadLine(List<UIEntry> headLine) {
        this.headLine = headLine;
    }
}
