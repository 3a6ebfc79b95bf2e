/*
 * Stand-in for the Facebook Android SDK's FacebookSdk (facebook-core). The real SDK refuses to
 * start without the app's Facebook app id in the manifest, which this build does not have, so
 * this plain stand-in starts nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
