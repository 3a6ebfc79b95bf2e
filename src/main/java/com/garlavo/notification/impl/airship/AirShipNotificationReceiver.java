/*
 * Receives Airship push and channel events, logs each one and passes it on to the base receiver.
 * When a notification or one of its action buttons is opened, it starts the activity named in the
 * config of the shared AirshipNotificationManager's notifier and hands that activity the
 * notification's message as an extra. Until a notifier with a config and a target activity exists,
 * opening only logs a warning and reports that nothing was started. The logger is created lazily
 * and shared by every instance of the receiver.
 */
package com.garlavo.notification.impl.airship;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garlavo.notification.NotificationApi;
import com.garlavo.notification.impl.airship.util.TagLogger;
import com.garlavo.notification.logging.Logger;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

public class AirShipNotificationReceiver extends AirshipReceiver {

    /**
     * Shared by all receiver instances and created on first use by getLogger.
     */
    private static Logger logger;

    private static Logger getLogger() {
        if (null == logger) {
            logger = new TagLogger(AirShipNotificationReceiver.class.getSimpleName());
        }
        return logger;
    }

    /**
     * Returns false without starting anything when there is no notifier, no config, or no target
     * activity in that config. Otherwise it starts the activity and returns true, and both
     * onNotificationOpened overrides return this result.
     */
    protected boolean startTargetActivity(Context context, NotificationInfo notificationInfo) {
        final NotificationApi api = AirshipNotificationManager.getNotifier();
        Class targetActivity = api != null && api.getConfig() != null ? api.getConfig().getTargetActivity() : null;
        if (null == targetActivity) {
            getLogger().warn("startTargetActivity, There is no target activity defined in config.");
            return false;
        }
        final Intent intent = new Intent(context, targetActivity);

        // The message is stored under this fixed extra key, so the started activity must read the
        // same key to get it.
        intent.putExtra("com.garlavo.notification.impl.airship.EXTRA_REMOTE_MESSAGE", notificationInfo.getMessage());

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as a receiver's. SINGLE_TOP reuses the target activity when it is
        // already on top of the stack.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        context.startActivity(intent);

        return true;
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        getLogger().info("onNotificationOpened [context:{}, notificationInfo:{}]", context, notificationInfo);
        // The base result is ignored; the return value only says whether the target activity was
        // started.
        super.onNotificationOpened(context, notificationInfo);
        return startTargetActivity(context, notificationInfo);
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        getLogger().info("onNotificationOpened [context:{}, notificationInfo:{}, actionButtonInfo:{}]", context, notificationInfo, actionButtonInfo);
        // A tap on an action button opens the same target activity as a tap on the notification
        // itself; the button info is only logged.
        super.onNotificationOpened(context, notificationInfo, actionButtonInfo);
        return startTargetActivity(context, notificationInfo);
    }

    /**
     * This and the remaining overrides only log the event and then defer to the base receiver.
     */
    @Override
    protected void onChannelUpdated(Context context, String channelId) {
        getLogger().info("onChannelUpdated [context:{}, channelId:{}]", context, channelId);
        super.onChannelUpdated(context, channelId);
    }

    @Override
    protected void onChannelCreated(Context context, String channelId) {
        getLogger().info("onChannelCreated [context:{}, channelId:{}]", context, channelId);
        super.onChannelCreated(context, channelId);
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        getLogger().info("onChannelRegistrationFailed [context:{}]", context);
        super.onChannelRegistrationFailed(context);
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        getLogger().info("onPushReceived [context:{}, message:{}, notificationPosted:{}]", context, message, notificationPosted);
        super.onPushReceived(context, message, notificationPosted);
    }

    @Override
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
        getLogger().info("onNotificationPosted [context:{}, notificationInfo:{}]", context, notificationInfo);
        super.onNotificationPosted(context, notificationInfo);
    }

    @Override
    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
        getLogger().info("onNotificationDismissed [context:{}, notificationInfo:{}]", context, notificationInfo);
        super.onNotificationDismissed(context, notificationInfo);
    }
}
