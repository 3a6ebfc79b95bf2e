/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * The player's strategy settings (decoder, sdk, bitrate cap); also its configurator. The
 * stand-in decodes nothing, so only the bitrate cap is kept.
 */
public class Player implements g {

    private String bitrateCap;

    public void setDecoder(String decoder) {
    }

    public void setSdk(String sdk) {
    }

    public void setBitrateCap(String bitrateCap) {
        this.bitrateCap = bitrateCap;
    }

    /**
     * The bitrate cap in kbps; 0 when unset or not a number.
     */
    @Override
    public int b() {
        if (bitrateCap == null) return 0;
        try {
            return Integer.parseInt(bitrateCap.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
