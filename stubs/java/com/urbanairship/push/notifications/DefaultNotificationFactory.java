/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.push.notifications.DefaultNotificationFactory:
 * a notification with the alert as text, the message title (else the app's name) as title, and the
 * small icon, large icon and colour the app sets.
 */
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import java.util.concurrent.atomic.AtomicInteger;

public class DefaultNotificationFactory extends NotificationFactory {
    private static final AtomicInteger nextId = new AtomicInteger(1000);

    private int smallIconId;
    private int largeIcon;
    private int color;

    public DefaultNotificationFactory(Context context) {
        super(context);
        this.smallIconId = context.getApplicationInfo().icon;
    }

    public DefaultNotificationFactory setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
        return this;
    }

    public DefaultNotificationFactory setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public DefaultNotificationFactory setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        if (message == null || message.getAlert() == null || message.getAlert().length() == 0) {
            return null;
        }
        NotificationCompat.Builder builder = createNotificationBuilder(message, notificationId,
                new NotificationCompat.BigTextStyle().bigText(message.getAlert()));
        return builder == null ? null : builder.build();
    }

    @Override
    public int getNextId(PushMessage message) {
        return nextId.incrementAndGet();
    }

    protected NotificationCompat.Builder createNotificationBuilder(PushMessage message, int notificationId, NotificationCompat.Style style) {
        Context context = getContext();
        String title = message.getTitle();
        if (title == null) {
            title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        }
        // Only the title, text, auto-cancel, icons, colour and style are set; the SDK's factory
        // also applies the message's priority, category and action buttons.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PushManager.DEFAULT_NOTIFICATION_CHANNEL)
                .setContentTitle(title)
                .setContentText(message.getAlert())
                .setAutoCancel(true)
                .setSmallIcon(smallIconId)
                .setColor(color);
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        if (style != null) {
            builder.setStyle(style);
        }
        return builder;
    }
}
