// Stand-in for the Crashlytics kit (com.crashlytics.sdk.android:crashlytics), which no registry
// reachable here serves. It is a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty here, unlike the real Crashlytics kit, which offers static calls such as log and
 * logException.
 */
public class Crashlytics extends Kit {
}
