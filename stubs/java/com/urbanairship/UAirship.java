/*
 * Stand-in for the Urban Airship Android SDK's com.urbanairship.UAirship (AirshipReceiver era, 8.x/9.x
 * API shape). No registry serves that SDK, so this keeps only the members the app calls: takeOff with a
 * ready callback posted on the main thread, shared() and shared(callback), isFlying/isTakingOff,
 * getApplicationContext() and the push, location and named-user managers. land() resets it (tests). No
 * network: the channel id is made on the device.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.NamedUser;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.List;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static volatile boolean isFlying;
    private static volatile boolean isTakingOff;
    private static UAirship sharedAirship;
    private static Application application;
    private static final List<OnReadyCallback> readyCallbacks = new ArrayList<>();

    private final PushManager pushManager;
    private final UALocationManager locationManager;
    private final NamedUser namedUser;

    UAirship(Context context) {
        this.pushManager = new PushManager(context);
        this.locationManager = new UALocationManager();
        this.namedUser = new NamedUser(context);
    }

    public static void takeOff(Application application, AirshipConfigOptions options, final OnReadyCallback readyCallback) {
        if (application == null) {
            throw new IllegalArgumentException("Application argument must not be null");
        }
        if (isFlying || isTakingOff) {
            // the SDK logs "You can only call takeOff() once." and ignores the call
            return;
        }
        isTakingOff = true;
        UAirship.application = application;
        // the options hold the app keys the SDK signs its server calls with; no call is made here
        sharedAirship = new UAirship(application);
        isFlying = true;
        isTakingOff = false;

        sharedAirship.pushManager.init();

        if (readyCallback != null) {
            readyCallbacks.add(readyCallback);
        }
        for (OnReadyCallback callback : readyCallbacks) {
            postReady(callback);
        }
        readyCallbacks.clear();
    }

    /**
     * Calls back on the main thread once take-off has completed; before take-off the callback
     * waits for it.
     */
    public static void shared(OnReadyCallback callback) {
        // This returns nothing, unlike the SDK's version, which returns a Cancelable for the
        // pending callback.
        if (isFlying) {
            postReady(callback);
        } else {
            readyCallbacks.add(callback);
        }
    }

    private static void postReady(final OnReadyCallback callback) {
        final UAirship airship = sharedAirship;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAirshipReady(airship);
            }
        });
    }

    public static UAirship shared() {
        if (!isFlying && !isTakingOff) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public static boolean isFlying() {
        return isFlying;
    }

    public static boolean isTakingOff() {
        return isTakingOff;
    }

    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return application.getApplicationContext();
    }

    public static void land() {
        isFlying = false;
        isTakingOff = false;
        sharedAirship = null;
        application = null;
        readyCallbacks.clear();
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public UALocationManager getLocationManager() {
        return locationManager;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }
}
