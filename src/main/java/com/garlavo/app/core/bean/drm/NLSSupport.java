/*
 * Holds the support section of the NLS configuration as strings (email, chat, url, tos and
 * privacy), readable through getters only.
 */
package com.garlavo.app.core.bean.drm;

import java.io.Serializable;

public class NLSSupport implements Serializable {

    private String email;
    private String chat;
    private String url;
    private String tos;
    private String privacy;

    public String getEmail() {
        return email;
    }

    public String getChat() {
        return chat;
    }

    public String getUrl() {
        return url;
    }

    public String getTos() {
        return tos;
    }

    public String getPrivacy() {
        return privacy;
    }
}
