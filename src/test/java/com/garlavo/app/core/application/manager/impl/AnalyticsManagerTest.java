/*
 * Checks that the analytics manager identifies a user with their entitlement and reports the home
 * screen, by reading the call log that Analytics.with keeps for the application.
 */
package com.garlavo.app.core.application.manager.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.segment.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void theUserIsIdentifiedWithTheirEntitlementAndScreensAreReported() {
        // Runs the tasks already queued on the main looper before the calls below.
        shadowOf(Looper.getMainLooper()).idle();

        AnalyticsManager.getInstance().identifyUser("fan1", true);
        AnalyticsManager.getInstance().trackHome();

        List<String> calls = Analytics.with(RuntimeEnvironment.getApplication()).getCalls();
        String identify = null;
        for (String call : calls) {
            // Keeps the last identify call for fan1 if there are several.
            if (call.startsWith("identify fan1 ")) identify = call;
        }
        // identifyUser was called with true, and the expected trait for that is
        // entitlement=PREMIUM.
        assertTrue(calls.toString(), identify != null && identify.contains("entitlement=PREMIUM"));
        assertTrue(calls.toString(), calls.contains("screen Home"));
    }
}
