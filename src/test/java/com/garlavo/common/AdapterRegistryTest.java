/*
 * Checks that AdapterRegistry.INSTANCE resolves keys through its current KeyedAdapter: the default
 * identity adapter returns a key unchanged, and a replacement set with setAdapter applies to the
 * very next resolve. INSTANCE is shared, so the @After puts a new identity adapter back and later
 * tests are not affected.
 */
package com.garlavo.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterRegistryTest {

    @After
    public void restoreDefault() {
        AdapterRegistry.INSTANCE.setAdapter(new AdapterRegistry.IdentityAdapter());
    }

    @Test
    public void keysResolveThroughTheAdapterInPlace() {
        assertEquals("notifications_name_game_start", AdapterRegistry.INSTANCE.resolve("notifications_name_game_start"));

        AdapterRegistry.KeyedAdapter upper = new AdapterRegistry.KeyedAdapter() {
            @Override
            public String resolve(String key) {
                return key.toUpperCase();
            }
        };
        AdapterRegistry.INSTANCE.setAdapter(upper);
        assertEquals("GAME", AdapterRegistry.INSTANCE.resolve("game"));
    }
}
