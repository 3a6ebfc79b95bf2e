/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.push.PushManager: the switches and tags the app
 * sets, the channel id (made and kept on the device, announced with ACTION_CHANNEL_UPDATED), and
 * deliverPush(), which stands for the push provider handing a message to the SDK: the notification
 * factory builds the notification, it is posted with an "opened" and a "dismissed" broadcast as its
 * intents, and ACTION_PUSH_RECEIVED is broadcast, all within the app's package as the SDK does.
 */
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PushManager {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";

    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_CHANNEL_CREATE_REQUEST = "com.urbanairship.push.EXTRA_CHANNEL_CREATE_REQUEST";

    public static final String DEFAULT_NOTIFICATION_CHANNEL = "com.urbanairship.default";

    private static final String KEY_CHANNEL_ID = "com.urbanairship.push.CHANNEL_ID";

    private final Context context;
    private final SharedPreferences preferences;
    private NotificationFactory notificationFactory;
    private boolean pushEnabled = true;
    private boolean userNotificationsEnabled;
    private Set<String> tags = new HashSet<>();

    public PushManager(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("com.urbanairship.preferences", Context.MODE_PRIVATE);
    }

    /**
     * Called at take-off: the first take-off on a device creates the channel.
     */
    public void init() {
        String channelId = getChannelId();
        boolean created = channelId == null;
        if (created) {
            channelId = java.util.UUID.randomUUID().toString();
            preferences.edit().putString(KEY_CHANNEL_ID, channelId).apply();
        }
        Intent intent = new Intent(ACTION_CHANNEL_UPDATED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_CHANNEL_CREATE_REQUEST, created);
        context.sendBroadcast(intent);
    }

    public String getChannelId() {
        return preferences.getString(KEY_CHANNEL_ID, null);
    }

    public void setNotificationFactory(NotificationFactory factory) {
        this.notificationFactory = factory;
    }

    /**
     * This switch, userNotificationsEnabled and the tags are kept only in memory; the SDK persists
     * them, while here each take-off starts again with push on and user notifications off.
     */
    public void setPushEnabled(boolean enabled) {
        this.pushEnabled = enabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        this.userNotificationsEnabled = enabled;
    }

    /**
     * The stand-in's notifications make no sound and do not vibrate, so this changes nothing.
     */
    public void setSoundEnabled(boolean enabled) {
    }

    /**
     * See setSoundEnabled.
     */
    public void setVibrateEnabled(boolean enabled) {
    }

    public void setTags(Set<String> tags) {
        // The tags are only stored in this object; the SDK also sends them with the channel
        // registration.
        this.tags = tags == null ? new HashSet<String>() : new HashSet<>(tags);
    }

    public Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }

    /**
     * A message arriving from the push provider. Ignored while push is disabled; posted as a
     * notification only while user notifications are enabled and a factory builds one.
     */
    public void deliverPush(PushMessage message) {
        if (!pushEnabled || message == null) {
            return;
        }
        Intent received = messageIntent(ACTION_PUSH_RECEIVED, message);
        if (userNotificationsEnabled && notificationFactory != null) {
            int id = notificationFactory.getNextId(message);
            Notification notification = notificationFactory.createNotification(message, id);
            if (notification != null) {
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                notification.contentIntent = PendingIntent.getBroadcast(context, id,
                        messageIntent(ACTION_NOTIFICATION_OPENED, message).putExtra(EXTRA_NOTIFICATION_ID, id), flags);
                notification.deleteIntent = PendingIntent.getBroadcast(context, id,
                        messageIntent(ACTION_NOTIFICATION_DISMISSED, message).putExtra(EXTRA_NOTIFICATION_ID, id), flags);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel(DEFAULT_NOTIFICATION_CHANNEL,
                            "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
                }
                manager.notify(id, notification);
                received.putExtra(EXTRA_NOTIFICATION_ID, id);
            }
        }
        context.sendBroadcast(received);
    }

    private Intent messageIntent(String action, PushMessage message) {
        return new Intent(action)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_PUSH_MESSAGE_BUNDLE, message.getPushBundle());
    }
}
