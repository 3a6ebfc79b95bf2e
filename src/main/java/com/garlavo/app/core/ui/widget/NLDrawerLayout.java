/*
 * Pairs the drawer with an ActionBarDrawerToggle created by setHomeAsUpIndicator; the toggle
 * listens to the drawer and drives the home icon. Until that call, syncState,
 * setDrawerIndicatorEnabled, handleOptionsItem and configuration changes do nothing.
 */
package com.garlavo.app.core.ui.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.garlavo.app.core.R;

/**
 * The app's drawer, with the action bar's drawer indicator that opens it.
 */
public class NLDrawerLayout extends DrawerLayout {

    private ActionBarDrawerToggle toggle;

    public NLDrawerLayout(Context context) {
        super(context);
    }

    public NLDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NLDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the drawable of the drawer indicator in the hosting activity's action bar.
     */
    public void setHomeAsUpIndicator(int drawableRes) {
        // Each call builds a new toggle, so the old one is unhooked first and only one toggle
        // listens to the drawer.
        if (toggle != null) {
            removeDrawerListener(toggle);
        }
        // The layout's context must be the Activity itself; any other context fails this cast.
        Activity activity = (Activity) getContext();
        toggle = new ActionBarDrawerToggle(activity, this, drawableRes, R.string.drawer_open, R.string.drawer_close);
        addDrawerListener(toggle);
        // This is the framework action bar. When the activity has none, the toggle still exists
        // but no home button is enabled here.
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    public void syncState() {
        if (toggle != null) {
            toggle.syncState();
        }
    }

    /**
     * Shows the drawer indicator (true) or the up arrow (false).
     */
    public void setDrawerIndicatorEnabled(boolean enabled) {
        if (toggle != null) {
            toggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    /**
     * Opens or closes the drawer on the home button while the drawer indicator shows.
     */
    public boolean handleOptionsItem(MenuItem item) {
        return toggle != null && toggle.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer; false when it was not open.
     */
    public boolean closeDrawerIfOpen() {
        // Only the START drawer is checked; a drawer on the other edge is left as it is.
        if (isDrawerOpen(GravityCompat.START)) {
            closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (toggle != null) {
            toggle.onConfigurationChanged(newConfig);
        }
    }
}
