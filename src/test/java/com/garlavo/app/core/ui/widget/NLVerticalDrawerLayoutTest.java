package com.garlavo.app.core.ui.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import com.garlavo.app.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The filter drawer of the highlights and schedule pages starts closed, toggles, and back closes
 * it only when it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class NLVerticalDrawerLayoutTest {

    @Test
    public void togglesAndClosesIfOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NLVerticalDrawerLayout drawer = (NLVerticalDrawerLayout) activity.getLayoutInflater()
                .inflate(R.layout.fragment_content_with_vertical_drawer, null);
        assertFalse(drawer.isDrawerOpen(Gravity.TOP));

        drawer.toggleDrawer(Gravity.TOP);
        assertTrue(drawer.isDrawerOpen(Gravity.TOP));
        assertTrue(drawer.closeDrawerIfOpen(Gravity.TOP));
        assertFalse(drawer.closeDrawerIfOpen(Gravity.TOP));
    }
}
