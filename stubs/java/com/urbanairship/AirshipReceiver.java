/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.AirshipReceiver: a BroadcastReceiver that turns
 * the SDK's broadcasts (PushManager.ACTION_*) into the named callbacks. A push opened whose callback
 * returns false starts the app's launcher activity, as the SDK does.
 */
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (PushManager.ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
            if (channelId == null) {
                onChannelRegistrationFailed(context);
            } else if (intent.getBooleanExtra(PushManager.EXTRA_CHANNEL_CREATE_REQUEST, false)) {
                onChannelCreated(context, channelId);
            } else {
                onChannelUpdated(context, channelId);
            }
        } else if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
            PushMessage message = PushMessage.fromIntent(intent);
            if (message == null) {
                return;
            }
            if (intent.hasExtra(PushManager.EXTRA_NOTIFICATION_ID)) {
                onPushReceived(context, message, true);
                onNotificationPosted(context, NotificationInfo.fromIntent(intent));
            } else {
                onPushReceived(context, message, false);
            }
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            NotificationInfo info = NotificationInfo.fromIntent(intent);
            if (info == null) {
                return;
            }
            // Only the two-argument callback is used, because onReceive has no action-button path.
            if (!onNotificationOpened(context, info)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(launch);
                }
            }
        } else if (PushManager.ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            NotificationInfo info = NotificationInfo.fromIntent(intent);
            if (info != null) {
                onNotificationDismissed(context, info);
            }
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    /**
     * @return true if the receiver started an activity, false to let the SDK start the launcher activity
     */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    /**
     * This is never called here, while the SDK calls this overload when a notification's action
     * button is opened.
     */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }

    public static class NotificationInfo {
        private final PushMessage message;
        /**
         * The id is kept only for toString; the SDK's NotificationInfo also exposes it through
         * getNotificationId.
         */
        private final int notificationId;

        private NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        static NotificationInfo fromIntent(Intent intent) {
            PushMessage message = PushMessage.fromIntent(intent);
            if (message == null) {
                return null;
            }
            return new NotificationInfo(message, intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1));
        }

        public PushMessage getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "NotificationInfo{alert=" + message.getAlert() + ", notificationId=" + notificationId + "}";
        }
    }

    /**
     * The stand-in posts no notification with action buttons, so no button is ever opened.
     */
    public static class ActionButtonInfo {
    }
}
