/*
 * country has no setter, so it is null until the object is filled from outside this class.
 */
package com.garlavo.app.core.bean.drm;

import java.io.Serializable;

/**
 * Where the service places the viewer: {"country":"US"}.
 */
public class NLSGeo implements Serializable {

    private String country;

    public String getCountry() {
        return country;
    }
}
