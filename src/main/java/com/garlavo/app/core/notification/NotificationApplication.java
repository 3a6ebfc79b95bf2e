/*
 * Application module that starts push notifications through the Airship-backed notifier during
 * initialization and keeps the Airship channel id in app settings as the device token.
 * onInitialize builds the config and registers this instance as the listener. Its init-finished
 * and channel-registered callbacks both call storeDeviceToken. Subclasses only choose the activity
 * that notifications open.
 */
package com.garlavo.app.core.notification;

import android.app.Application;

import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.notification.NotificationApi;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.impl.airship.AirshipNotificationManager;
import com.urbanairship.UAirship;

public abstract class NotificationApplication extends AppModule implements NotificationApi.NotificationListener {

    @Override
    protected void onInitialize(Application aApp) {
        super.onInitialize(aApp);

        // Every feature flag is switched on except forcing a Play Services update.
        NotificationConfig notificationConfig = new NotificationConfig.AirShipBuilder()
                .setEnabled(true)
                .setLocationUpdatesEnabled(true)
                .setSoundEnabled(true)
                .setVibrateEnabled(true)
                .setTargetActivity(getTargetActivity())
                .setNotificationEnabled(true)
                .setForceUpdatePlayService(false)
                .create();

        getNotifier().init(aApp, notificationConfig, this);
    }

    public static NotificationApi getNotifier(){
        return AirshipNotificationManager.getNotifier();
    }

    public static void storeDeviceToken(){
        // The channel id is not read before Airship is flying, and a null id leaves any stored
        // token untouched, so the later channel-registered callback can still write it.
        if (UAirship.isFlying()) {
            String pushId = UAirship.shared().getPushManager().getChannelId();
            if (pushId != null)
                AppSettings.store.put("app_info_device_token", pushId);
        }
    }

    /**
     * Airship is flying once init finishes, so its channel id can be stored then.
     */
    @Override
    public void onInitFinished() {
        storeDeviceToken();
    }

    @Override
    public void onChannelRegistered() {
        storeDeviceToken();
    }

    protected abstract Class<?> getTargetActivity();
}
