/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.location.UALocationManager: no location is
 * requested, so the two switches the app sets change nothing.
 */
package com.urbanairship.location;

public class UALocationManager {

    public void setLocationUpdatesEnabled(boolean enabled) {
    }

    public void setBackgroundLocationAllowed(boolean allowed) {
    }
}
