/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.location.UALocationManager: keeps the two
 * switches the app sets; no location is requested.
 */
package com.urbanairship.location;

public class UALocationManager {
    private boolean locationUpdatesEnabled;
    private boolean backgroundLocationAllowed;

    public void setLocationUpdatesEnabled(boolean enabled) {
        this.locationUpdatesEnabled = enabled;
    }

    public boolean isLocationUpdatesEnabled() {
        return locationUpdatesEnabled;
    }

    public void setBackgroundLocationAllowed(boolean allowed) {
        this.backgroundLocationAllowed = allowed;
    }

    public boolean isBackgroundLocationAllowed() {
        return backgroundLocationAllowed;
    }
}
