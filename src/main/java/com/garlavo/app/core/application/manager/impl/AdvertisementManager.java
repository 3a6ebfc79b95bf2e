/*
 * Reads advertising settings each time the app settings load. The setting "advertisement_mode" is
 * turned into a bit mask of page (1), menu (2) and video (4). A banner ad is built from the banner
 * settings when an ad unit is configured. Callers then ask getBannerAd and isModeEnabled.
 */
package com.garlavo.app.core.application.manager.impl;

import android.app.Application;
import android.text.TextUtils;

import com.garlavo.toolkit.util.SettingParser;
import com.garlavo.app.core.util.AdModeParser;
import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.app.core.bean.Ads;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.data.AppSettings;

public class AdvertisementManager extends AppManager {

    public static AdvertisementManager getInstance() {
        return (AdvertisementManager) AppModule.ModuleRegistry.get("lib.manager.advertisement");
    }

    private int adMode;
    private Ads.Ad bannerAd;

    @Override
    protected void onPostInitialize(Application application) {
        // The listener is added after initialization, so the config is not read until settings
        // first finish loading, cached or not.
        super.onPostInitialize(application);

        // the ad configuration is read again each time settings load
        AppSettings.getDefault().addLoadListener(settingsListener);
    }

    private final AppSettings.SettingsLoadListener settingsListener = new AppSettings.SettingsLoadListener() {
        @Override
        public void onSettingsLoaded(AppSettings settings, ApplicationConfig config, boolean cached) {
            loadConfig();
        }
    };

    public void loadConfig() {
        AdModeParser modeParser = AdModeParser.getInstance();
        // The names are registered again on every load, before parsing, so parse always knows
        // these three bits.
        modeParser.register("page", 1);
        modeParser.register("menu", 2);
        modeParser.register("video", 4);
        String mode = AppSettings.SettingValues.getSetting("advertisement_mode");
        adMode = modeParser.parse(mode);
        // banner ad
        String adUnit = AppSettings.SettingValues.get("nl.service.ad.google.banner", "adUnit");
        // With no ad unit, bannerAd keeps whatever an earlier load built, or stays null. A missing
        // or unparsable size falls back to the defaults of 320 by 50.
        if (!TextUtils.isEmpty(adUnit)) {
            bannerAd = new Ads.Ad();
            bannerAd.setAdUnit(adUnit);
            String width = AppSettings.SettingValues.get("nl.service.ad.google.banner", "width");
            bannerAd.setWidth(SettingParser.parseInt(width, 320));
            String height = AppSettings.SettingValues.get("nl.service.ad.google.banner", "height");
            bannerAd.setHeight(SettingParser.parseInt(height, 50));
        }
    }

    public Ads.Ad getBannerAd() {
        return bannerAd;
    }

    /**
     * A mask test: if adMode is 5 (page 1 | video 4), isModeEnabled(4) is true and
     * isModeEnabled(2) is false.
     */
    public boolean isModeEnabled(int mode) {
        return (adMode & mode) != 0;
    }
}
