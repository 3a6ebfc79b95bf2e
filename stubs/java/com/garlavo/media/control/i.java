/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.DataType;

import java.util.List;
import java.util.Map;

/**
 * The player as the analytics plug-in sees it (CommonVideoController is one).
 */
public interface i {

    long getCurrentPosition();

    boolean isFullScreen();

    int getDropFrameCount();

    int getBandwidth();

    /**
     * Bytes per CDN as "name,bytes;name,bytes".
     */
    String getMultiCDNBytesString();

    Map<String, String> getCodecInformation();

    g getConfigurator();

    DataType.IdBitrate getCurrentBitrate();

    List<DataType.IdBitrate> getBitrates();

    MediaRequest getMediaRequest();

    boolean isLive();

    long getDuration();

    k getLastError();
}
