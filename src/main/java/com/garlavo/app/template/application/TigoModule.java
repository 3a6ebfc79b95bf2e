/*
 * Binds the app's concrete helpers to core interfaces: the image URL builder serves as the
 * ImageUrlProvider and the date text formatter as the SettingsProvider. Each is returned
 * unchanged.
 */
package com.garlavo.app.template.application;

import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.app.template.util.DateTextFormatter;
import com.garlavo.app.template.util.ImageUrlBuilder;

public class TigoModule {

    ImageUrlProvider provideImageUrlProvider(ImageUrlBuilder builder) {
        return builder;
    }

    SettingsProvider provideDateFormatter(DateTextFormatter formatter) {
        return formatter;
    }

}
