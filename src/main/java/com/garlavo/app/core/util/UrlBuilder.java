/*
 * Subclasses only supply the platform name. resolve reads the base URL on each call, so a changed
 * setting applies to the next image.
 */
package com.garlavo.app.core.util;

import android.text.TextUtils;

import com.garlavo.engine.application.data.AppSettings;

/**
 * Base of the app's image URL builders. A feed image name is put after the image base URL of the
 * setting "nl.service.image" (key "small" for list images, "large" for detail images); "${platform}"
 * in the base is replaced by {@link #getPlatform()}.
 */
public abstract class UrlBuilder implements ImageUrlProvider {

    /**
     * The platform name the image server is asked for.
     */
    protected abstract String getPlatform();

    @Override
    public String resolve(String image, boolean large) {
        // Null, empty and full URLs (anything containing "://") pass through untouched.
        if (TextUtils.isEmpty(image) || image.contains("://")) {
            return image;
        }
        String base = AppSettings.SettingValues.get("nl.service.image", large ? "large" : "small");
        // With no base configured for that size, the feed value is returned as is.
        if (TextUtils.isEmpty(base)) {
            return image;
        }
        base = base.replace("${platform}", getPlatform());
        // Joins with exactly one slash. Base "img/" with "/a.jpg" gives "img/a.jpg", and base
        // "img" with "a.jpg" also gives "img/a.jpg".
        if (base.endsWith("/") && image.startsWith("/")) {
            return base + image.substring(1);
        }
        return base.endsWith("/") || image.startsWith("/") ? base + image : base + "/" + image;
    }
}
