/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.AirshipConfigOptions (+ Builder): reads the app
 * keys from the asset airshipconfig.properties as the SDK's applyDefaultProperties does. Nothing here
 * talks to a server.
 */
package com.urbanairship;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String productionAppKey;
    public final boolean inProduction;

    private AirshipConfigOptions(Builder builder) {
        this.developmentAppKey = builder.developmentAppKey;
        this.productionAppKey = builder.productionAppKey;
        this.inProduction = builder.inProduction;
    }

    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }

    @Override
    public String toString() {
        return "AirshipConfigOptions{appKey=" + getAppKey() + ", inProduction=" + inProduction + "}";
    }

    public static final class Builder {
        private static final String DEFAULT_PROPERTIES_FILENAME = "airshipconfig.properties";

        private String developmentAppKey;
        private String productionAppKey;
        private boolean inProduction;

        public Builder applyDefaultProperties(Context context) {
            return applyProperties(context, DEFAULT_PROPERTIES_FILENAME);
        }

        public Builder applyProperties(Context context, String propertiesFile) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = context.getResources().getAssets().open(propertiesFile);
                properties.load(in);
            } catch (IOException e) {
                // the SDK logs the missing file and keeps the defaults
                return this;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Only the two app keys and inProduction are read; the SDK also reads the app secrets
            // and its other settings from the same file.
            developmentAppKey = properties.getProperty("developmentAppKey", developmentAppKey);
            productionAppKey = properties.getProperty("productionAppKey", productionAppKey);
            inProduction = Boolean.parseBoolean(properties.getProperty("inProduction", String.valueOf(inProduction)));
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
