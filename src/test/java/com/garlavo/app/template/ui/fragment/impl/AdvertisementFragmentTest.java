package com.garlavo.app.template.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.activity.impl.MainActivity;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.stub.server.StubServer;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * The banner slot under the page follows the "ad" param of the page's menu entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementFragmentTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPageWithAdsShowsTheBannerAndOneWithoutHidesIt() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        AppSettings.store.put("server_port", String.valueOf(server.getPort()));
        final int[] result = {-9};
        LaunchManager.getInstance().addCompletedListener(new LaunchManager.OnLaunchCompletedListener() {
            @Override
            public void onLaunchCompleted(int code) {
                result[0] = code;
            }
        });
        LaunchManager.getInstance().startLaunch(1);
        for (long end = System.currentTimeMillis() + 20000; result[0] == -9 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(10);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuMasterFragment menu = (MenuMasterFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_menu_master);
        View slot = main.findViewById(R.id.fragment_advertisement);

        // Home's entry has "ad" on: the banner of the served ad unit shows
        menu.selectMenu(MenuManager.getInstance().findEntryByName("kHome"), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, slot.getVisibility());
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.ad_banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("/0/stub/banner", ((AdView) banner.getChildAt(0)).getAdUnitId());

        // Schedule's has it off
        menu.selectMenu(MenuManager.getInstance().findEntryByName("kSchedule"), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, slot.getVisibility());
    }
}
