/*
 * Stand-in for the Google Mobile Ads SDK's AdSize (play-services-ads), an ad service that is not
 * rebuilt here: it only carries a banner's size.
 */
package com.google.android.gms.ads;

/**
 * A banner size in dp.
 */
public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
