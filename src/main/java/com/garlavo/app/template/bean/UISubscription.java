/*
 * Mutable holder of a code string and a subscription flag, filled through setters; until they are
 * set, the code is null and the flag false.
 */
package com.garlavo.app.template.bean;

/**
 * The viewer's subscription state after a sign-in.
 */
public class UISubscription {

    private String code;
    private boolean hasSubscription;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean hasSubscription() {
        return hasSubscription;
    }

    public void setHasSubscription(boolean hasSubscription) {
        this.hasSubscription = hasSubscription;
    }
}
