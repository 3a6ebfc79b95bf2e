/*
 * Builds notifications the way Airship's default factory does, but puts each one into a single
 * group so the system can bundle them. The group key comes from the app's package name, is
 * computed on first use and is then cached for the life of the factory.
 */
package com.garlavo.notification.impl.airship;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class AirshipNotificationFactory extends DefaultNotificationFactory {

    private final Context context;
    private String groupKey;

    public AirshipNotificationFactory(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected NotificationCompat.Builder createNotificationBuilder(PushMessage message, int notificationId, NotificationCompat.Style style) {
        // A null builder from the base is returned unchanged; only a non-null builder gets the
        // group key.
        NotificationCompat.Builder builder = super.createNotificationBuilder(message, notificationId, style);
        if (null != builder) {
            builder.setGroup(getGroupKey());
        }
        return builder;
    }

    /**
     * Computed once and then reused; for the package "com.example.app" the key is
     * "com.example.app.Airship.Notification".
     */
    public String getGroupKey() {
        if (null == groupKey) {
            groupKey = buildGroupKey();
        }
        return groupKey;
    }

    private String buildGroupKey() {
        return context.getPackageName() + ".Airship.Notification";
    }
}
