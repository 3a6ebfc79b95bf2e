// Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric), which no registry reachable here
// serves. It does nothing with the kits it is started with: no reporting, no network.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric singleton = new Fabric();

    private Fabric() {
    }

    /**
     * Every call returns the one instance, as the SDK does.
     */
    public static Fabric with(Context context, Kit... kits) {
        // Context is ignored here; the SDK uses it to start kits.
        return singleton;
    }
}
