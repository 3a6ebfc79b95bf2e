package com.garlavo.app.template.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.application.manager.impl.AdvertisementManager;
import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.application.manager.impl.ApplicationManager;
import com.garlavo.app.core.application.manager.impl.ServiceConfigManager;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.data.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void theApplicationFromTheManifestBootsWithEveryModule() {
        // Robolectric creates the application the manifest names and runs its onCreate
        TigoApplication application = (TigoApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        // onCreate ran to its end: the tracker is set up last
        assertNotNull(TrackingManager.getInstance());

        // every module the code looks up, through the code's own lookups
        assertNotNull(MenuManager.getInstance());
        assertNotNull(LaunchManager.getInstance());
        assertNotNull(APIManager.getDefault());
        assertNotNull(ApplicationManager.getInstance());
        assertNotNull(ServiceConfigManager.getInstance());
        assertNotNull(AdvertisementManager.getInstance());
        assertNotNull(AnalyticsManager.getInstance());
        assertNotNull(AppSettings.getDefault());
        for (String id : new String[]{"lib.manager.application", "lib.manager.content", "lib.manager.date",
                "lib.manager.log", "app.manager.locale", "app.manager.player_config", "app.manager.font",
                "app.manager.notification"}) {
            assertNotNull(id, AppModule.ModuleRegistry.get(id));
        }
        // the registry initialised them with the application
        assertSame(application, MenuManager.getInstance().getApplication());
        assertNotNull(ApplicationManager.getInstance().getVersionName());

        // the component was built from the modules
        assertTrue(application.getComponent() instanceof TigoComponent);

        // a setting of the bundled file reads back, with its references put in
        assertEquals("http://127.0.0.1:8642/config/app.json",
                AppSettings.SettingValues.getString("dynamic_configuration_feed"));
    }
}
