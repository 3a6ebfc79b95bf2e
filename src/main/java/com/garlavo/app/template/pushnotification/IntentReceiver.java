/*
 * Airship receiver that logs channel and push lifecycle events and, when the body of a
 * notification is tapped, turns ids in the push payload into a deep link. onNotificationOpened
 * reads the payload bundle and picks one target by a fixed priority. It hands the link type and
 * extras to launchDeepLink, which starts LaunchDispatcherActivity carrying a DeepLinkRequest. Taps
 * on action buttons are only logged and left to Airship.
 */
package com.garlavo.app.template.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlavo.app.core.application.deeplink.DeepLinkRequest;
import com.garlavo.app.template.ui.activity.impl.LaunchDispatcherActivity;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Intent receiver for push actions.
 */
public class IntentReceiver extends AirshipReceiver {
    private Logger logger = LoggerFactory.getLogger("UA_Receiver");


    @Override
    protected void onChannelCreated(Context context, String channelId) {
        super.onChannelCreated(context, channelId);

        logger.info("onChannelCreated: {}", channelId);
    }

    @Override
    protected void onChannelUpdated(Context context, String channelId) {
        super.onChannelUpdated(context, channelId);

        logger.info("onChannelUpdated: {}", channelId);
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        logger.info("Channel registration failed.");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        logger.info("onReceive:" + intent);
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        super.onPushReceived(context, message, notificationPosted);

        logger.info("onPushReceived: {} {}", message.getAlert(), Boolean.valueOf(notificationPosted));
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        logger.info("onNotificationOpened:" + notificationInfo);

        logger.info("User clicked notification. Alert: {}", notificationInfo.getMessage().getAlert());

        // The payload bundle carries the push's custom keys; a key missing from it gives null,
        // which TextUtils.isEmpty treats like an empty string.
        Bundle bundle = notificationInfo.getMessage().getPushBundle();


        String gameId = bundle.getString("gameId");
        String newsId = bundle.getString("newsId");
        String programId = bundle.getString("programId");
        String categoryId = bundle.getString("categoryId");

        // Only the first non-empty id is used, in the order game, news, program, category, so a
        // push with both gameId and newsId opens the game. A category id goes under the
        // category-id extra key but with the PROGRAM type. A push with none of the four opens MAIN
        // with null extras.
        if (!TextUtils.isEmpty(gameId)) {
            Bundle extras = new Bundle();
            extras.putString("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID", gameId);
            launchDeepLink(DeepLinkRequest.Type.GAME, extras);
        } else
        if (!TextUtils.isEmpty(newsId)) {
            Bundle extras = new Bundle();
            extras.putString("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID", newsId);
            launchDeepLink(DeepLinkRequest.Type.NEWS, extras);
        } else
        if (!TextUtils.isEmpty(programId)) {
            Bundle extras = new Bundle();
            extras.putString("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID", programId);
            launchDeepLink(DeepLinkRequest.Type.PROGRAM, extras);
        } else
        if (!TextUtils.isEmpty(categoryId)) {
            Bundle extras = new Bundle();
            extras.putString("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CATEGORY_ID", categoryId);
            launchDeepLink(DeepLinkRequest.Type.PROGRAM, extras);
        } else {
            launchDeepLink(DeepLinkRequest.Type.MAIN, null);
        }

        // Returning true tells Airship the launch was handled here, so it does not also start the
        // app's default launch activity.
        return true;
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        logger.info("onNotificationOpened:" + notificationInfo);

        // Returning false leaves the action button's behaviour to Airship.
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
        logger.info("onNotificationDismissed:" + notificationInfo);

        super.onNotificationDismissed(context, notificationInfo);
    }

    @Override
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
        logger.info("onNotificationPosted:" + notificationInfo);

        super.onNotificationPosted(context, notificationInfo);
    }

    private void launchDeepLink(DeepLinkRequest.Type type, Bundle extras) {
        // The application context is used rather than the callback's context, and because it is
        // not an Activity, FLAG_ACTIVITY_NEW_TASK is required to start an activity from it.
        // CLEAR_TOP finishes activities above an existing LaunchDispatcherActivity in the task
        // instead of stacking another copy.
        Intent intent = new Intent(UAirship.getApplicationContext(), LaunchDispatcherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The type and extras travel together as one DeepLinkRequest extra; the extras are null
        // for MAIN.
        DeepLinkRequest request = new DeepLinkRequest(type, extras);
        intent.putExtra("com.garlavo.core.intent.extra.DEEPLINKREQUEST", request);
        UAirship.getApplicationContext().startActivity(intent);
    }
}
