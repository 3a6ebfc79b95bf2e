package com.garlavo.engine.application.data;

/**
 * Another reading path of {@link AppSettings}: settings and localized strings.
 */
public final class AppConfig {

    private AppConfig() {}

    public static final class Localization {

        private Localization() {}

        public static final class Messages {

            private Messages() {}

            public static String getString(String key) {
                return AppSettings.SettingValues.Strings.get(key);
            }
        }
    }

    public static final class Settings {

        private Settings() {}

        public static String getValue(String group, String key) {
            return AppSettings.SettingValues.get(group, key);
        }

        public static String getConstant(String name) {
            return AppSettings.SettingValues.get(name);
        }

        public static final class Localization {

            private Localization() {}

            public static String getString(String key) {
                return AppSettings.SettingValues.Strings.get(key);
            }
        }
    }
}
