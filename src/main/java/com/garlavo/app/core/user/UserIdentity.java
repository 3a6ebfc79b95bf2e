/*
 * A static helper only; the private constructor prevents instances.
 */
package com.garlavo.app.core.user;

import android.text.TextUtils;

/**
 * The id a signed-in viewer is known by to the push service (its named user).
 */
public final class UserIdentity {

    private UserIdentity() {
    }

    /**
     * The user name itself, trimmed; null for an empty one.
     */
    public static String fromUserName(String userName) {
        // Emptiness is checked before trimming, so a blank name such as "  " gives an empty
        // string, not null.
        return TextUtils.isEmpty(userName) ? null : userName.trim();
    }
}
