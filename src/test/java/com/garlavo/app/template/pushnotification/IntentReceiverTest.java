package com.garlavo.app.template.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.garlavo.app.core.application.deeplink.DeepLinkRequest;
import com.garlavo.app.template.ui.activity.impl.LaunchDispatcherActivity;
import com.garlavo.notification.R;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.impl.airship.AirshipNotificationProvider;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentReceiverTest {

    @Before
    @After
    public void land() {
        UAirship.land();
    }

    @Test
    public void pushOpenedStartsTheDispatcherWithItsDeepLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(PushManager.ACTION_NOTIFICATION_OPENED);
        filter.addAction(PushManager.ACTION_PUSH_RECEIVED);
        app.registerReceiver(new IntentReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        new AirshipNotificationProvider().init(app,
                new NotificationConfig.AirShipBuilder().setEnabled(true).setNotificationEnabled(true).create(), null);
        shadowOf(Looper.getMainLooper()).idle();

        Bundle push = new Bundle();
        push.putString(PushMessage.EXTRA_ALERT, "Trade deadline news");
        push.putString("newsId", "n42");
        UAirship.shared().getPushManager().deliverPush(new PushMessage(push));
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Trade deadline news", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon_push_notification_small, posted.getSmallIcon().getResId());

        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LaunchDispatcherActivity.class.getName(), started.getComponent().getClassName());
        DeepLinkRequest request = started.getParcelableExtra("com.garlavo.core.intent.extra.DEEPLINKREQUEST");
        assertEquals(DeepLinkRequest.Type.NEWS, request.getType());
        assertEquals("n42", request.getExtras().getString("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID"));
    }
}
