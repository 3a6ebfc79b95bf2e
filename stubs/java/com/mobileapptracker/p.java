/*
 * Stand-in for the MobileAppTracker (TUNE) attribution SDK's tracker, which no package registry
 * serves; it keeps the obfuscated names its callers use: a(context, advertiserId, conversionKey)
 * starts it, a() returns it, a(adId, limitAdTracking) and a(androidId) set the device ids,
 * a(activity) sets the referring activity and c() measures a session. It sends nothing.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class p {

    private static p instance;

    private String advertiserId;
    private String googleAdvertisingId;
    private boolean limitAdTracking;
    private String androidId;

    public static synchronized p a(Context context, String advertiserId, String conversionKey) {
        instance = new p();
        instance.advertiserId = advertiserId;
        return instance;
    }

    public static synchronized p a() {
        return instance;
    }

    public void a(String googleAdvertisingId, boolean limitAdTracking) {
        this.googleAdvertisingId = googleAdvertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    public void a(String androidId) {
        this.androidId = androidId;
    }

    public void a(Activity activity) {
    }

    public void c() {
    }
}
