/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.push.NamedUser: keeps the named-user id on the
 * device (the SDK also sends it to its server; there is none here).
 */
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

public class NamedUser {
    private static final String KEY_ID = "com.urbanairship.nameduser.NAMED_USER_ID_KEY";

    private final SharedPreferences preferences;

    public NamedUser(Context context) {
        this.preferences = context.getSharedPreferences("com.urbanairship.preferences", Context.MODE_PRIVATE);
    }

    public String getId() {
        return preferences.getString(KEY_ID, null);
    }

    public void setId(String namedUserId) {
        String id = namedUserId == null ? null : namedUserId.trim();
        if (id == null || id.length() == 0) {
            preferences.edit().remove(KEY_ID).apply();
        } else {
            preferences.edit().putString(KEY_ID, id).apply();
        }
    }
}
