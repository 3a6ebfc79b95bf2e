/*
 * Holds the analytics section of the NLS configuration: a qos value and two analytics strings,
 * readable through getters only.
 */
package com.garlavo.app.core.bean.drm;

import java.io.Serializable;

public class NLSAnalytics implements Serializable {

    private String qos;
    private String analytics1;
    private String analytics2;

    public String getQos() {
        return qos;
    }

    public String getAnalytics1() {
        return analytics1;
    }

    public String getAnalytics2() {
        return analytics2;
    }
}
