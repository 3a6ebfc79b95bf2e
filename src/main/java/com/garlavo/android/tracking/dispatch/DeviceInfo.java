/*
 * Static helpers that read device, app and network facts from Build, the package manager,
 * telephony and connectivity services. Each call reads the value afresh, except the client id,
 * which is stored in the "nl_tracking" preferences. Failed lookups return null instead of
 * throwing, or a fixed word in the case of the network type.
 */
package com.garlavo.android.tracking.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Device, app and network facts sent with every tracking event.
 */
public class DeviceInfo {

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * An id made on first use and kept for this install.
     */
    public static synchronized String getClientId(Context context) {
        // Synchronized so two first calls cannot each make and store a different id; apply writes
        // in the background, but later reads in this process already see the new value.
        SharedPreferences prefs = context.getSharedPreferences("nl_tracking", Context.MODE_PRIVATE);
        String id = prefs.getString("clientId", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("clientId", id).apply();
        }
        return id;
    }

    public static String getCarrierName(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null ? telephony.getNetworkOperatorName() : null;
    }

    /**
     * The build number.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? String.valueOf(info.versionCode) : null;
    }

    /**
     * The version name shown to users.
     */
    public static String getAppShortVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    /**
     * "tablet" on large screens, "phone" otherwise.
     */
    public static String getAppType(Context context) {
        // Masks out the size bucket: large and extra-large count as tablets, while small, normal
        // and an undefined size give "phone".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // A missing ApplicationInfo or label gives null rather than an exception.
        CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
        return label != null ? label.toString() : null;
    }

    /**
     * "WIFI", "MOBILE", another connection's type name, or "NONE" when not connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        // No active network and a network that is still connecting both give "NONE".
        if (network == null || !network.isConnected()) return "NONE";
        // Upper-cased so callers compare one spelling; a missing type name becomes "UNKNOWN".
        return network.getTypeName() != null ? network.getTypeName().toUpperCase() : "UNKNOWN";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives null, which both version getters pass on as null.
            return null;
        }
    }

    public static class MediaType {

        /**
         * The player's stream type: "0" is live, anything else on demand.
         */
        public static boolean isLive(String streamType) {
            // Compared from the literal, so a null stream type counts as on demand.
            return "0".equals(streamType);
        }

        /**
         * The user id as sent: Base64 of its UTF-8 bytes; empty for an empty id.
         */
        public static String encode(String userId) {
            if (TextUtils.isEmpty(userId)) return "";
            // NO_WRAP keeps the result on one line with no trailing newline, so it can be sent as
            // a single field value.
            return Base64.encodeToString(userId.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        }
    }
}
