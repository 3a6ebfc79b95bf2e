package com.garlavo.android.tracking.core;

import java.util.Map;

/**
 * What a media session reads from the player: its position, window mode, bitrate, dropped frames,
 * bandwidth, CDN byte counts, codec information and version.
 */
public interface TrackingData {

    long getCurrentPosition();

    String getSwitchMethod();

    String getWindowMode();

    int getDropFrameCount();

    int getBitrate();

    int getBandwidth();

    String getCdnStats();

    Map<String, String> getCodecInformation();

    String getPlayerVersion();
}
