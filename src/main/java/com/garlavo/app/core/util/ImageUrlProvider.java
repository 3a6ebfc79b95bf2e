package com.garlavo.app.core.util;

/**
 * Makes the URL of a content image from the image name a feed gives (one role: the component binds
 * the app's image URL builder as it).
 */
public interface ImageUrlProvider {

    /**
     * @param image the image as the feed gives it: a name, a path or a full URL
     * @param large true for the large (detail) image, false for the list image
     * @return the image URL; the image itself when it is empty or already a full URL
     */
    String resolve(String image, boolean large);
}
