package com.garlavo.notification.impl.airship;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AirshipNotificationProviderTest {

    @After
    public void land() {
        UAirship.land();
    }

    private static AirshipNotificationProvider start() {
        AirshipNotificationProvider provider = new AirshipNotificationProvider();
        provider.init(RuntimeEnvironment.getApplication(),
                new NotificationConfig.AirShipBuilder().setEnabled(true).setNotificationEnabled(true).create(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return provider;
    }

    private static Alert alert(Alert[] alerts, String type) {
        for (Alert a : alerts) {
            if (type.equals(a.getType())) {
                return a;
            }
        }
        throw new AssertionError("no alert " + type);
    }

    @Test
    public void teamAlertSwitchedOnIsStoredRestoredAndTagged() {
        AirshipNotificationProvider provider = start();
        provider.addTeam(new TeamNotification("t1", "Sharks", "SHK"));
        Alert halfEnd = alert(provider.getAlerts("t1"), "game_half_end");
        assertFalse(halfEnd.isSwitchOn());
        assertFalse(UAirship.shared().getPushManager().getTags().contains("SHK_game_half_end"));

        halfEnd.switchOn(true);
        provider.apply();
        assertTrue(UAirship.shared().getPushManager().getTags().contains("SHK_game_half_end"));

        // a restart: Airship and the provider anew, the state read back from storage
        UAirship.land();
        AirshipNotificationProvider restarted = start();
        assertTrue(alert(restarted.getAlerts("t1"), "game_half_end").isSwitchOn());
        assertTrue(UAirship.shared().getPushManager().getTags().contains("SHK_game_half_end"));
        assertTrue(UAirship.shared().getPushManager().getTags().contains("breaking_news"));
    }
}
