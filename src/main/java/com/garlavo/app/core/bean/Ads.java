/*
 * Holds ad slot beans and has no fields of its own. Each Ad carries an ad unit plus a width and a
 * height, which stay null and 0 until their setters run.
 */
package com.garlavo.app.core.bean;

/**
 * Ad placements of the app.
 */
public class Ads {

    /**
     * One ad slot: the ad unit and its size in dp.
     */
    public static class Ad {
        private String adUnit;
        private int width;
        private int height;

        public String getAdUnit() {
            return adUnit;
        }

        public void setAdUnit(String adUnit) {
            this.adUnit = adUnit;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
