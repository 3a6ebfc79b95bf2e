/*
 * Static check of whether the device has a connected network right now, reached through the
 * application held by APIManager. The private constructor keeps the class from being instantiated.
 */
package com.garlavo.app.core.service.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlavo.app.core.application.manager.impl.APIManager;

/**
 * Whether the device has a network connection now.
 */
public final class NetworkHelper {

    private NetworkHelper() {
    }

    /**
     * False while the app's service module is not up.
     */
    public static boolean isOnline() {
        APIManager manager = APIManager.getDefault();
        Context context = manager != null ? manager.getApplication() : null;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No active network, or one that is not yet connected, both count as offline.
        return info != null && info.isConnected();
    }
}
