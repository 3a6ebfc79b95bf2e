/*
 * Holds the latest service config response and derives a Widevine license URL from its
 * comma-separated drmlp field. setServiceConfig stores the response and parses the URL again on
 * each call, and getWidevineLicenseUrl returns the last result.
 */
package com.garlavo.app.core.application.manager.impl;

import android.app.Application;
import android.text.TextUtils;

import com.garlavo.app.core.bean.drm.NLSServiceConfigResponse;
import com.garlavo.engine.application.AppModule;

/**
 * @desc nls service config module
 */
public class ServiceConfigManager extends AppModule {

    private String widevineLicenseUrl;
    private NLSServiceConfigResponse serviceConfig;

    public static ServiceConfigManager getInstance() {
        return (ServiceConfigManager) AppModule.ModuleRegistry.get("app.manager.service_config");
    }

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);

    }

    public void setServiceConfig(NLSServiceConfigResponse serviceConfig) {
        // The URL is cleared first, so a null config or one with no usable wv entry leaves no URL
        // from a previous call.
        widevineLicenseUrl = null;
        this.serviceConfig = serviceConfig;

        // parse wv license url
        if (serviceConfig != null && serviceConfig.getServices() != null) {
            String drmlp = serviceConfig.getServices().getDrmlp();
            if (!TextUtils.isEmpty(drmlp)) {
                String[] parts = drmlp.split(",");
                for (String part : parts) {
                    // find wv=(.*)
                    String trimedPart = part.trim().toLowerCase();
                    // The prefix test is case-insensitive on the trimmed entry, but the value is
                    // cut from the original entry, so its case is kept; for example, " WV = abc "
                    // gives abc.
                    if (trimedPart.startsWith("wv")) {
                        int index = part.indexOf("=");
                        if (index > 0 && index + 1 < part.length()) {
                            widevineLicenseUrl = part.substring(index + 1).trim();
                        }
                        // Only the first wv entry is used, and if it has nothing after the equals
                        // sign the URL stays null.
                        break;
                    }
                }
            }
        }
    }

    public String getWidevineLicenseUrl() {
        return widevineLicenseUrl;
    }
}
