/*
 * Holds the personalization and drmlp entries of the NLS configuration as read-only strings.
 */
package com.garlavo.app.core.bean.drm;

import java.io.Serializable;

public class NLSService implements Serializable {

    private String personalization;
    private String drmlp;

    public String getPersonalization() {
        return personalization;
    }

    public String getDrmlp() {
        return drmlp;
    }
}
