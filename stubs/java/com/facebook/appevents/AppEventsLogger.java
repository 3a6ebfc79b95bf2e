/*
 * Stand-in for the Facebook Android SDK's AppEventsLogger (app activation events); see
 * com.facebook.FacebookSdk. It sends nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
