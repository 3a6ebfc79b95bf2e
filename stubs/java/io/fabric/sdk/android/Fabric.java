// Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric), which no registry reachable here
// serves. It keeps the kits it is started with and does nothing else: no reporting, no network.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    /**
     * Starts Fabric once; later calls return the first instance, as the SDK does.
     */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = new Fabric(context.getApplicationContext(), kits);
                }
            }
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public Context getContext() {
        return context;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
