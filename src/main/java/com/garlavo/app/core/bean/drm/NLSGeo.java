package com.garlavo.app.core.bean.drm;

import java.io.Serializable;

/**
 * Where the service places the viewer: {"country":"US","region":"NY"}.
 */
public class NLSGeo implements Serializable {

    private String country;
    private String region;

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }
}
