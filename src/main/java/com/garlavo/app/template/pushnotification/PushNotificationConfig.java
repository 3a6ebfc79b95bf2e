/*
 * Points the notification application base at MainActivity as the activity it targets.
 */
package com.garlavo.app.template.pushnotification;

import com.garlavo.app.core.notification.NotificationApplication;
import com.garlavo.app.template.ui.activity.impl.MainActivity;

public class PushNotificationConfig extends NotificationApplication{
    @Override
    protected Class<?> getTargetActivity() {
        return MainActivity.class;
    }
}
