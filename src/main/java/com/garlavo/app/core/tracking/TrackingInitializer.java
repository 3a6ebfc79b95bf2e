/*
 * Configures the TrackingManager singleton, first setting logging from the debugLog setting and
 * then adding a QoS tracker and a GATracker built from the nl.service settings groups. It then
 * keeps the shared device parameters in step with account linking by registering a listener on the
 * default APIManager.
 */
package com.garlavo.app.core.tracking;

import android.content.Context;
import android.util.Log;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.android.tracking.config.DeviceParams;
import com.garlavo.android.tracking.ga.GATracker;
import com.garlavo.android.tracking.qos.QosTracker;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.toolkit.util.SettingParser;

public class TrackingInitializer {
    public static void initialize(Context aContext) {
        boolean debugLog = SettingParser.parseBoolean(AppSettings.store.get("nl.app.settings", "debugLog"));

        TrackingManager tracker = TrackingManager.getInstance();
        tracker.setLogging(debugLog);

        QosTracker.Builder qosTrackerBuilder = new QosTracker.Builder(aContext);
        // The sampleInterval setting is multiplied by 1000 before it reaches the builder, so a
        // value of 30 becomes 30000.
        qosTrackerBuilder
                .setAppId(AppSettings.store.getGroup("nl.service.qos"))
                .setInterval(SettingParser.parseInt(AppSettings.store.get("nl.service.qos", "sampleInterval")) * 1000)
                .setServer(AppSettings.store.get("nl.service.qos", "siteID"))
                .setUrlPath(AppSettings.store.get("nl.service.qos", "productID"));
        tracker.addTracker(qosTrackerBuilder.build());

        tracker.addTracker(new GATracker.Builder(aContext)
                .setTrackingId(AppSettings.store.get("nl.service.gaa", "gaa"))
                .build());

        // The config is fetched once and captured by the listener, which mutates this same object
        // on every linking change.
        final DeviceParams config = TrackingManager.getInstance().getConfig();

        APIManager.getDefault().registerOnDeviceLinkingChangedListener(new APIManager.OnDeviceLinkingChangedListener() {
            @Override
            public void onDeviceLinkingChanged(boolean aIsLinked, APIManager.LinkUser aLinkUser) {
                // A change with no link user sets the user id to null; the subscription flag and
                // the stored mvpd id are re-read from APIManager on every change.
                String firstName = aLinkUser != null ? aLinkUser.firstName : null;

                Log.w("qos_userId",  (aLinkUser != null ? aLinkUser.toString() : "null"));

                config.setUserId(firstName);
                config.setHasSubscription(APIManager.getDefault().hasSubscription());
                config.setMvpdName(APIManager.getDefault().getStoredMvpdId());
            }

            @Override
            public void onSessionKickoff() {

            }
        });
    }
}
