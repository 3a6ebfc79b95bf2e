/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.core;

/**
 * Holder of the value types the player reports.
 */
public final class DataType {

    private DataType() {
    }

    /**
     * One stream variant: id, bitrate in bits per second and a resolution label.
     */
    public static class IdBitrate {
        public int id;
        public int bitrate;
        public String resolution;

        public IdBitrate(int id, int bitrate, String resolution) {
            this.id = id;
            this.bitrate = bitrate;
            this.resolution = resolution;
        }
    }

    /**
     * An audio or text language; the stand-in loads none.
     */
    public static class IdLanguage {
    }

    /**
     * A seek-bar thumbnail; the stand-in loads none.
     */
    public static class IdThumbnail {
    }

    /**
     * The seekable range; the stand-in reports none.
     */
    public static class SeekRange {
    }
}
