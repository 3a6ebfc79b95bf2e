/*
 * The top-level NLS configuration response, extending BaseServiceResponse. It groups a name with
 * cdn, analytics, support, content, services and geo sections, and each section is returned as-is
 * by its getter.
 */
package com.garlavo.app.core.bean.drm;

import com.garlavo.services.BaseServiceResponse;

import java.io.Serializable;

/**
 * NLS配置的响应
 */
public class NLSServiceConfigResponse extends BaseServiceResponse implements Serializable {

    /**
     * A fixed value lets serialized copies still load after compatible edits; changing it makes
     * older serialized data unreadable.
     */
    private static final long serialVersionUID = 8181233244824063960L;
    private String name;
    private NLSCdn cdn;
    private NLSAnalytics analytics;
    private NLSSupport support;
    private NLSContent content;
    private NLSService services;
    private NLSGeo geo;

    public String getName() {
        return name;
    }

    public NLSCdn getCdn() {
        return cdn;
    }

    public NLSAnalytics getAnalytics() {
        return analytics;
    }

    public NLSSupport getSupport() {
        return support;
    }

    public NLSContent getContent() {
        return content;
    }

    public NLSService getServices() {
        return services;
    }

    public NLSGeo getGeo() {
        return geo;
    }
}
