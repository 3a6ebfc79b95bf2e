/*
 * Holds the CDN section of the NLS configuration as four strings (secure, content, contentSecure
 * and config). They are exposed by getters only, with no setters or constructor.
 */
package com.garlavo.app.core.bean.drm;

import java.io.Serializable;

public class NLSCdn implements Serializable {

    private String secure;
    private String content;
    private String contentSecure;
    private String config;

    public String getSecure() {
        return secure;
    }

    public String getContent() {
        return content;
    }

    public String getContentSecure() {
        return contentSecure;
    }

    public String getConfig() {
        return config;
    }
}
