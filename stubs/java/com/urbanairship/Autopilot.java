/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.Autopilot. The SDK takes off from an Autopilot
 * class named in the manifest's meta-data; this app names none and takes off itself
 * (AirshipNotificationProvider), so automatic take-off does nothing here.
 */
package com.urbanairship;

import android.app.Activity;

public class Autopilot {

    public static void automaticTakeOff(Activity activity) {
        // no Autopilot class is registered by this app
    }
}
