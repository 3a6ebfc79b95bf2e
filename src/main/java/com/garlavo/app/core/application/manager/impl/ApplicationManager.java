/*
 * Holds app facts read once at initialization: the version name, the build id, and a device-type
 * flag set taken from a themed style attribute. hasFlag tests bits of that set, and FlagAccessor
 * offers the same test statically through the registered instance.
 */
package com.garlavo.app.core.application.manager.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;

import com.garlavo.toolkit.util.AppInfo;
import com.garlavo.app.core.R;
import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.engine.application.AppModule;

public class ApplicationManager extends AppManager {

    public static ApplicationManager getInstance() {
        return (ApplicationManager) AppModule.ModuleRegistry.get("app.manager.application");
    }

    private int deviceFlags;
    private String versionName;
    private String buildId;

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);
        deviceFlags = readDeviceType(application);
        versionName = AppInfo.getVersionName(application);
        buildId = AppInfo.getBuildId(application);
    }

    public String getVersionName() {
        return versionName;
    }

    public String getBuildId() {
        return buildId;
    }

    public boolean hasFlag(int flag) {
        return (deviceFlags & flag) != 0;
    }

    /**
     * Reads the deviceType attribute from the DeviceType style and defaults to 1 when it is
     * absent. The TypedArray must be recycled after use, so the value is copied out first.
     */
    private static int readDeviceType(Context context) {
        int[] attrs = new int[]{R.attr.deviceType};
        final TypedArray ta = context.obtainStyledAttributes(null, attrs, 0, R.style.DeviceType);
        int type = ta.getInt(0, 1);
        ta.recycle();
        return type;
    }

    public static final class FlagAccessor {
        /**
         * Static shortcut that goes through the registry, so it works only after the instance
         * under "app.manager.application" is initialized.
         */
        public static boolean hasFlag(int flag) {
            return getInstance().hasFlag(flag);
        }
    }
}
