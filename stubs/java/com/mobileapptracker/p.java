/*
 * Stand-in for the MobileAppTracker (TUNE) attribution SDK's tracker, which no package registry
 * serves; it keeps the obfuscated names its callers use: a(context, advertiserId, conversionKey)
 * starts it and a() returns it; a(adId, limitAdTracking) and a(androidId) (the device ids),
 * a(activity) (the referring activity) and c() (a session) are taken and dropped: it keeps and
 * sends nothing.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class p {

    private static p instance;

    public static synchronized p a(Context context, String advertiserId, String conversionKey) {
        instance = new p();
        return instance;
    }

    public static synchronized p a() {
        return instance;
    }

    public void a(String googleAdvertisingId, boolean limitAdTracking) {
    }

    public void a(String androidId) {
    }

    public void a(Activity activity) {
    }

    public void c() {
    }
}
