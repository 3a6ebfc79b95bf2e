/*
 * Boots the application named in the manifest under Robolectric and checks that every module id
 * the code looks up is registered and was initialised with that same application, that the
 * manifest supplies a version name, and that the component was built.
 */
package com.garlavo.app.template.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlavo.app.core.application.manager.impl.ApplicationManager;
import com.garlavo.engine.application.AppModule;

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
        // Runs the tasks the application posted to the main looper during onCreate before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // every module the code looks up is registered and was initialised with the application
        for (String id : new String[]{"lib.manager.application", "lib.manager.configuration", "lib.manager.content",
                "lib.manager.date", "lib.manager.log", "app.manager.application", "app.manager.service_config",
                "app.manager.nlservice", "app.manager.segmentanalytics", "app.manager.locale", "app.manager.player_config",
                "lib.manager.advertisement", "lib.manager.menu", "lib.manager.launch", "app.manager.font",
                "app.manager.notification"}) {
            assertNotNull(id, AppModule.ModuleRegistry.get(id));
            // assertSame requires the very application instance Robolectric created, not merely an
            // equal one.
            assertSame(id, application, AppModule.ModuleRegistry.get(id).getApplication());
        }
        // the version comes from the manifest
        assertNotNull(ApplicationManager.getInstance().getVersionName());

        // the component was built from the modules
        assertTrue(application.getComponent() instanceof TigoComponent);
    }
}
