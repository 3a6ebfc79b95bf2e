/*
 * Reads the app's version name, version code, build id and an HTTP user-agent string from the
 * package manager and the manifest. Every lookup goes through the app's own package name. A
 * NameNotFoundException becomes a null, 0 or fallback value rather than an error.
 */
package com.garlavo.toolkit.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application's identity as the package manager and the manifest give it.
 */
public final class AppInfo {

    /**
     * The manifest meta-data (under {@code <application>}) that holds the build id.
     */
    public static final String META_BUILD_ID = "buildId";

    private AppInfo() {
    }

    public static String getVersionName(Application application) {
        PackageInfo info = getPackageInfo(application);
        // Null when the package manager cannot find the package.
        return info != null ? info.versionName : null;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read; getBuildId then turns that into "0".
        return info != null ? info.versionCode : 0;
    }

    /**
     * @return the "buildId" meta-data of the manifest, or the version code when it has none
     */
    public static String getBuildId(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get() returns the raw meta-data object, so a numeric manifest value (stored by
            // Android as an Integer) also passes and is turned into text by String.valueOf.
            if (metaData != null && metaData.get(META_BUILD_ID) != null) {
                return String.valueOf(metaData.get(META_BUILD_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall back to the version code
        }
        // Reached when the meta-data is absent or the lookup failed: with version code 7 the build
        // id is "7".
        return String.valueOf(getVersionCode(application));
    }

    /**
     * @return "package/versionName (versionCode)" followed by the platform's agent, e.g.
     * "com.example.app/1.0.0 (1) Dalvik/2.1.0 (Linux; U; Android 9; ...)"
     */
    public static String getUserAgent(Context context) {
        StringBuilder agent = new StringBuilder(context.getPackageName());
        PackageInfo info = getPackageInfo(context);
        if (info != null) {
            // Skipped when the package info is missing, so the agent then starts with the bare
            // package name.
            agent.append('/').append(info.versionName).append(" (").append(info.versionCode).append(')');
        }
        // The JVM property holding the platform's default HTTP agent; when it is absent or empty,
        // nothing is appended.
        String platformAgent = System.getProperty("http.agent");
        if (platformAgent != null && !platformAgent.isEmpty()) {
            agent.append(' ').append(platformAgent);
        }
        return agent.toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
