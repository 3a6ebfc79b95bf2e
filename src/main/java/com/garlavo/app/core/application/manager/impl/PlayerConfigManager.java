/*
 * Configures the media player from app settings. onInitialize routes player logging through a
 * delegate that writes to the Android log. onPostInitialize registers a load listener, so on every
 * settings load the player's decoder, SDK and bitrate cap are set again, and decoder and device
 * blacklists are added from comma-separated setting values. The delegate's debug flag follows the
 * debugLog setting and is also pushed to PlayerLog.
 */
package com.garlavo.app.core.application.manager.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.toolkit.util.SettingParser;
import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.media.control.Player;
import com.garlavo.media.control.PlayerBlacklist;
import com.garlavo.media.control.PlayerLog;
import com.garlavo.media.control.provider.PlayerProvider;

public class PlayerConfigManager extends AppManager {

    private final PlayerLogDelegate debugLogger = new PlayerLogDelegate();

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);

        // log
        PlayerLog.setLogListener(debugLogger);
    }

    @Override
    protected void onPostInitialize(Application application) {
        super.onPostInitialize(application);

        // load when new settings have been loaded.
        AppSettings.getDefault().addLoadListener(settingsListener);
    }

    private final AppSettings.SettingsLoadListener settingsListener = new AppSettings.SettingsLoadListener() {
        public void onSettingsLoaded(AppSettings settings, ApplicationConfig config, boolean isCached) {
            // load debug log enable
            debugLogger.setDebugEnabled(SettingParser.parseBoolean(AppSettings.SettingValues.getValue("nl.app.settings", "debugLog")));

            // omx decoder strategy
            Player player = PlayerProvider.getInstance(getApplication()).getPlayer();
            // The values go to the player as the raw setting strings, and this runs on every
            // settings load, including cached ones.
            player.setDecoder(AppSettings.SettingValues.getValue("nl.player.strategy", "decoder"));
            player.setSdk(AppSettings.SettingValues.getValue("nl.player.strategy", "sdk"));
            player.setBitrateCap(AppSettings.SettingValues.getValue("nl.player.strategy", "bitrateCap"));

            String blacklist = AppSettings.SettingValues.getValue("nl.player.strategy", "omxBlacklist");
            // An empty or missing setting is skipped; otherwise each comma-separated entry is
            // passed untrimmed, all in one array.
            if (!TextUtils.isEmpty(blacklist)) {
                PlayerBlacklist.addDecoderBlacklist(blacklist.split(","));
            }

            // device decoder blacklist: device0_decoder0,device1_decoder1
            blacklist = AppSettings.SettingValues.getValue("nl.player.strategy", "deviceBlacklist");
            if (!TextUtils.isEmpty(blacklist)) {
                String[] blacklists = blacklist.split(",");
                for (String black : blacklists) {
                    if (!TextUtils.isEmpty(black)) {
                        // Each entry is trimmed and split on underscores, and only an entry with
                        // exactly two parts is kept: dev1_dec1 adds device dev1 with decoder dec1,
                        // while a_b_c or a name with no underscore is ignored.
                        String[] blacks = black.trim().split("_");
                        if (blacks.length == 2) {
                            PlayerBlacklist.addDeviceBlacklist(blacks[0], blacks[1]);
                        }
                    }
                }
            }
        }
    };

    /**
     * Sends player log lines to the Android log under one fixed tag and ignores the tag the player
     * passes.
     */
    private static class PlayerLogDelegate implements PlayerLog.PlayerLogListener {
        private boolean debugEnabled = false;

        @Override
        public boolean isDebugEnabled() {
            return debugEnabled;
        }

        @Override
        public void logInfo(String tag, CharSequence info) {
            Log.i("NeuPlayer", info.toString());
        }

        @Override
        public void logDebug(String tag, CharSequence debug) {
            Log.d("NeuPlayer", debug.toString());
        }

        @Override
        public void logError(String tag, CharSequence error) {
            Log.e("NeuPlayer", error.toString());
        }

        /**
         * Keeps the local flag and PlayerLog's own flag in step, so isDebugEnabled reports the
         * same value PlayerLog was given.
         */
        void setDebugEnabled(boolean enabled) {
            debugEnabled = enabled;
            PlayerLog.setDebugEnabled(enabled);
        }
    }
}
