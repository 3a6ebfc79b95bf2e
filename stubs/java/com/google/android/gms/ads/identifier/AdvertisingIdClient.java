/*
 * Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier), which the
 * registry does not serve. There are no Play services here: the lookup always fails as it does on a
 * device without them.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    /**
     * The advertising id the lookup gives; as the lookup always fails, none is ever made.
     */
    public static final class Info {
        private Info() {
        }

        public String getId() {
            return null;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
    }
}
