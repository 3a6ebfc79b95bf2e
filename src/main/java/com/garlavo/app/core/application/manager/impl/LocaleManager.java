/*
 * Keeps the app's resource locale in line with the language chosen in AppSettings. After
 * initialization it registers a language listener and applies the stored language once, and it
 * applies that language again after every configuration change. applyLocale rewrites the resource
 * configuration only when forced or when the language differs from the current one, and it records
 * the resulting locale in LocaleStore. A change that the listener receives for a non-default
 * module forces the update and notifies any registered LocaleChangeListener.
 */
package com.garlavo.app.core.application.manager.impl;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.LocaleStore;
import com.garlavo.engine.application.data.SessionManager;

import java.util.Locale;
import java.util.Set;

public class LocaleManager extends AppManager {

    /**
     * Boolean.parseBoolean of this literal yields true, so applyLocale always records the locale
     * in LocaleStore.
     */
    private static final boolean debugEnabled = Boolean.parseBoolean("true");

    public static interface LocaleChangeListener {
        public void onLocaleChanged(LocaleManager localeManager);
    }

    @Override
    protected void onPostInitialize(Application application) {
        super.onPostInitialize(application);
        //change locale according to settings

        AppSettings settings = AppSettings.getDefault();
        settings.addLanguageListener(settingsListener);
        applyLocale(settings.getLanguage(), false);
    }

    @Override
    protected void onConfigurationChanged(Application application, Configuration config) {
        super.onConfigurationChanged(application, config);
        applyLocale(AppSettings.getDefault().getLanguage(), false);
    }

    private Set<LocaleChangeListener> listeners;

    private final AppSettings.SettingsListener settingsListener = new AppSettings.SettingsListener() {
        @Override
        public void onSettingChanged(AppSettings settings, String language, boolean defaultModule, boolean isNew) {
            // A change for a non-default module forces the update even if the language matches,
            // and a new language also refreshes the session.
            applyLocale(language, !defaultModule);
            if (isNew) {
                SessionManager.getDefault().refresh();
            }

            if (!defaultModule) {
                notifyListeners();
            }
        }
    };

    private void notifyListeners() {
        // The set is copied to an array under the lock, so the callbacks run outside the lock and
        // iterate over a snapshot.
        Object listeners[] = null;
        synchronized (this) {
            if (this.listeners != null && this.listeners.size() > 0) {
                listeners = this.listeners.toArray();
            }
        }

        if (listeners != null) {
            for (Object listener : listeners) {
                ((LocaleChangeListener) listener).onLocaleChanged(this);
            }
        }
    }

    private void applyLocale(String language, boolean force) {
        Resources resources = getResources();
        final Configuration configurationNow = resources.getConfiguration();
        Configuration configuration = null;
        // update when forced or when the requested language differs from the current one
        boolean hasChanged = force || (language != null && !language.equalsIgnoreCase(configurationNow.locale.getLanguage()));
        // For example, with en current, language EN and no force there is no update; a null
        // language updates only when forced.
        if (hasChanged) {
            configuration = new Configuration(resources.getConfiguration());
            if (language == null) {
                configuration.locale = Locale.getDefault();
            } else {
                Locale def = Locale.getDefault();
                // The new locale keeps the default locale's country and variant, so language fr on
                // an en_US device gives fr_US.
                configuration.locale = new Locale(language, def.getCountry(), def.getVariant());
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        if (debugEnabled) {
            // When nothing changed, the locale of the current configuration is stored instead.
            if (null == configuration) {
                configuration = configurationNow;
            }
            LocaleStore.getDefault().setLocale(configuration.locale);
        }
    }

}
