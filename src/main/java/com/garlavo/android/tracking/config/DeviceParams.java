/*
 * Collects device and app details from DeviceInfo into a ParamMap once, at construction, under
 * fixed keys such as "_os", "_clientID" and "appVersion". The chained setters then add user fields
 * and return the same object.
 */
package com.garlavo.android.tracking.config;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.android.tracking.dispatch.DeviceInfo;

public class DeviceParams extends ParamMap {

    public DeviceParams(Context context) {
        put("_os", DeviceInfo.getOs());
        put("_deviceType", DeviceInfo.getDeviceType());
        put("_clientID", DeviceInfo.getClientId(context));
        put("_carrierName", DeviceInfo.getCarrierName(context));
        put("_libVersion", "4.4.0-SNAPSHOT");
        put("appVersion", DeviceInfo.getAppVersion(context));
        put("appShortVersion", DeviceInfo.getAppShortVersion(context));
        put("appType", DeviceInfo.getAppType(context));

        // "_appName" is only put when getAppName returns a non-empty value, so the key is absent
        // rather than empty or null.
        String appName = DeviceInfo.getAppName(context);
        if (!TextUtils.isEmpty(appName)) {
            put("_appName", appName);
        }
    }

    public DeviceParams setUserId(String userId) {
        put("userId", userId);
        return this;
    }

    public DeviceParams setHasSubscription(boolean value) {
        // Stored as the string "true" or "false", not as a Boolean.
        put("hasSubscription", String.valueOf(value));
        return this;
    }

    public DeviceParams setMvpdName(String mvpdName) {
        put("mvpdName", mvpdName);
        return this;
    }
}
