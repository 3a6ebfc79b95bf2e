/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.push.NamedUser: the SDK sends the named-user id
 * to its server; there is none here and nothing on the device reads the id back, so setId does nothing.
 */
package com.urbanairship.push;

import android.content.Context;

public class NamedUser {

    public NamedUser(Context context) {
    }

    public void setId(String namedUserId) {
    }
}
