/*
 * Stand-in for the Facebook Android SDK's FacebookSdk (facebook-core). The real SDK refuses to
 * start without the app's Facebook app id in the manifest, which this build does not have, so
 * this plain stand-in only remembers that it was initialised.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean initialized;

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
