package com.garlavo.engine.apprate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.config.parser.ConfigParser;
import com.garlavo.engine.application.data.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppRateManagerTest {

    private static Object read(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void initializeRegistersTheThreeTriggersWithThresholdsFromSettings() throws Exception {
        AppModule previous = AppModule.ModuleRegistry.get(AppSettings.MODULE_ID);
        AppSettings settings = new AppSettings();
        AppModule.ModuleRegistry.register(AppSettings.MODULE_ID, settings);
        try {
            check(settings);
        } finally {
            AppModule.ModuleRegistry.register(AppSettings.MODULE_ID, previous);
        }
    }

    private void check(AppSettings settings) throws Exception {
        settings.saveConfig(new ConfigParser("{\"settings\":{\"nl.app.rating\":"
                + "{\"appOpens\":\"3\",\"daysUsed\":\"2\",\"videoStarts\":\"5\"}}}",
                AppSettings.SettingValues.getInstance()).parse(), null);

        Application application = RuntimeEnvironment.getApplication();
        AppRateManager.initialize(application);

        Object manager = read(null, AppRateManager.class, "instance");
        Map<?, ?> triggers = (Map<?, ?>) read(manager, AppRateManager.class, "triggers");
        assertArrayEquals(new Object[]{"android_rate_trigger_launch", "videoStarts", "videoMinutesWatched"},
                triggers.keySet().toArray());
        Object launch = triggers.get("android_rate_trigger_launch");
        assertEquals(3, read(launch, LaunchRateTrigger.class, "openThreshold"));
        assertEquals(2, read(launch, LaunchRateTrigger.class, "daysThreshold"));
        assertEquals(5, ((BaseRateTrigger) triggers.get("videoStarts")).threshold);
        assertEquals(0, ((BaseRateTrigger) triggers.get("videoMinutesWatched")).threshold);
    }
}
