/*
 * Base activity that runs the lifecycle in a fixed order. onCreate injects members through the
 * application component and then calls the subclass hook, the other create and destroy callbacks
 * forward to their hooks, and onStop reports backgrounding to the LaunchManager. The rest are
 * helpers for subclasses and fragments.
 */
package com.garlavo.app.template.ui.activity;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.garlavo.app.core.application.NMTBaseApplication;
import com.garlavo.app.core.component.PageEntry;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.engine.application.data.AppSettings;

import dagger.MembersInjector;

/**
 * The base of the app's activities. Subclasses set up in the hooks {@link #onActivityCreated},
 * {@link #onActivityPostCreated} and {@link #onActivityDestroyed}; the activity's members are
 * injected through the app component before {@link #onActivityCreated}.
 */
public class TigoBaseActivity extends FragmentActivity {

    /**
     * Boolean extra that marks an intent as coming from a notification; LaunchDispatcherActivity
     * sets it when it forwards a deep link request.
     */
    public static final String EXTRA_KEY_IS_NOTIFICATION = "com.garlavo.app.template.ui.activity.TigoBaseActivity.intent.extra.EXTRA_KEY_IS_NOTIFICATION";

    /**
     * Injects the members of {@code target} through the application's component, when the
     * component is a members injector.
     */
    @SuppressWarnings("unchecked")
    public static void injectMembers(Context context, Object target) {
        // Injection is skipped without any error when the context is null, the application is not
        // an NMTBaseApplication, or its component is not a MembersInjector, and the target's
        // fields then stay unset.
        Object application = context != null ? context.getApplicationContext() : null;
        if (application instanceof NMTBaseApplication) {
            Object component = ((NMTBaseApplication) application).getComponent();
            if (component instanceof MembersInjector) {
                ((MembersInjector<Object>) component).injectMembers(target);
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before the hook so onActivityCreated can already use injected fields;
        // onCreate is final, so subclasses cannot change this order.
        injectMembers(this, this);
        onActivityCreated(savedInstanceState);
    }

    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onActivityPostCreated(savedInstanceState);
    }

    @Override
    protected final void onDestroy() {
        // The hook runs before the platform teardown, so subclasses release their resources while
        // the activity is still alive.
        onActivityDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The app has been on screen; a later dispatch needs no new launch while the session lasts.
        LaunchManager launchManager = LaunchManager.getInstance();
        // The null check skips the mark when no manager instance is available.
        if (launchManager != null) {
            launchManager.markBackgrounded();
        }
    }

    public void onActivityCreated(Bundle state) {
    }

    public void onActivityPostCreated(Bundle state) {
    }

    public void onActivityDestroyed() {
    }

    /**
     * The object that serves {@code type} to this activity's fragments; by default the activity
     * itself when it is one, else null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> type) {
        // For example, getComponent(FragmentActivity.class) returns this activity, while an
        // interface the activity does not implement gives null; subclasses may override this to
        // serve other objects.
        return type.isInstance(this) ? (T) this : null;
    }

    /**
     * Brings the title, indicators and page extras in line with the shown page.
     */
    public void refreshUi() {
    }

    /**
     * Opens the entry's link with the app that handles it.
     */
    public void showPage(PageEntry entry) {
        // A null entry or an empty link is ignored without any message.
        if (entry == null || TextUtils.isEmpty(entry.getLink())) {
            return;
        }
        try {
            // A link that no installed app can open is logged as a warning instead of crashing the
            // activity.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getLink())));
        } catch (ActivityNotFoundException e) {
            Log.w("TigoBaseActivity", "No app opens " + entry.getLink());
        }
    }

    /**
     * Adds a fragment that has no place in the layout.
     */
    public void addFragment(Fragment fragment) {
        // A null tag and no container make the fragment headless. commitAllowingStateLoss lets
        // this run even after state has been saved, but the add can then be lost if the activity
        // is recreated.
        getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * The drawable of the drawer indicator.
     */
    public int getHomeAsUpIndicator() {
        return R.drawable.app_drawer_indicator;
    }

    /**
     * Shows the logo in place of the title, or the title alone.
     */
    public void setLogoVisible(boolean visible) {
        // Only the platform action bar is used; when there is none, nothing changes.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setLogo(R.drawable.app_logo);
            // With visible true, home and logo show and the title is hidden; with false, the
            // reverse, so only one of logo and title shows.
            actionBar.setDisplayShowHomeEnabled(visible);
            actionBar.setDisplayUseLogoEnabled(visible);
            actionBar.setDisplayShowTitleEnabled(!visible);
        }
    }

    /**
     * The localized text of a config string key.
     */
    public String localize(String key) {
        return AppSettings.Configuration.Localization.getString(key);
    }

    /**
     * True when the current menu has a home page.
     */
    public boolean canOpenHome() {
        MenuManager menuManager = MenuManager.getInstance();
        // Looks for the menu entry named "kHome"; a missing menu manager counts as having no home
        // page.
        return menuManager != null && menuManager.findEntryByName("kHome") != null;
    }

    /**
     * Whether a subclass wants home opened even when the menu has none; false here.
     */
    public boolean shouldOpenHome() {
        return false;
    }
}
