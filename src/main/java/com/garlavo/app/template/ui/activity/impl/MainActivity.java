/*
 * Hosts the app's drawer-based navigation and routes what fragments ask for into page changes.
 * Drawer menu picks and fragment requests reach the single FragmentCallbacks object. That object
 * builds pages and pushes them, or sets them as root, through the FragmentNavigator created in
 * initViews. refreshUi then adjusts the drawer indicator, the title, the logo and the
 * advertisement. Deep-link extras from the launch intent and from onNewIntent become steps posted
 * on a shared Handler. A game pick runs an AccessChecker load whose GameAccessCallback chooses
 * between login, purchase, playback or a message.
 */
package com.garlavo.app.template.ui.activity.impl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mobileapptracker.p;
import com.garlavo.toolkit.util.SettingParser;
import com.garlavo.app.core.component.FragmentStack;
import com.garlavo.app.core.component.PageEntry;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.bean.VideoParameters;
import com.garlavo.app.core.dialog.SimpleDialog;
import com.garlavo.app.core.loader.AccessChecker;
import com.garlavo.app.core.service.web.WebHelper;
import com.garlavo.app.core.service.bean.V5SportsLeagues;
import com.garlavo.engine.ui.fragment.BaseFragment;
import com.garlavo.app.core.ui.navigation.FragmentNavigator;
import com.garlavo.app.core.ui.fragment.impl.AppInfoFragment;
import com.garlavo.app.core.ui.fragment.impl.TeamAlertsFragment;
import com.garlavo.app.core.ui.widget.NLDrawerLayout;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.activity.TigoBaseActivity;
import com.garlavo.app.template.ui.fragment.impl.AdvertisementFragment;
import com.garlavo.app.template.ui.fragment.impl.BrowserFragment;
import com.garlavo.app.template.ui.fragment.impl.HighlightsDetailFragment;
import com.garlavo.app.template.ui.fragment.impl.HighlightsMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.HomeFragment;
import com.garlavo.app.template.ui.fragment.impl.MenuMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdPurchaseWebViewFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.NewsDetailFragment;
import com.garlavo.app.template.ui.fragment.impl.NewsFragment;
import com.garlavo.app.template.ui.fragment.impl.ScheduleFragment;
import com.garlavo.app.template.ui.fragment.impl.ScheduleMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.SettingsFragment;
import com.garlavo.app.template.ui.fragment.impl.TigoAlertsFragment;
import com.garlavo.app.template.ui.fragment.impl.TigoTeamsFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DataCache;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;

import java.io.IOException;

/**
 * Passes itself as the listener argument when it creates its FragmentNavigator in initViews.
 */
public class MainActivity extends TigoBaseActivity implements FragmentNavigator.Listener
{
    /**
     * The one callbacks object that getComponent hands to any caller asking for a type it
     * implements, so every fragment talks to the same instance.
     */
    private final FragmentCallbacks fragmentCallbacks = new FragmentCallbacks();
    private NLDrawerLayout drawerLayout;
    /**
     * Built in initViews with this and 1; onBackPressed falls back to its popBackStack only after
     * the navigator declines the back press, and finishes the activity when that returns 0.
     */
    private FragmentStack fragmentStack;
    /**
     * Menu entry whose page is the navigator's root; set in navigateToMenu or restored from saved
     * state, compared by name in deep links and used by refreshUi as the title source. Null until
     * a menu is navigated to or restored.
     */
    private DynamicMenu currentMenu;
    /**
     * Created in initViews, so every method using it depends on onActivityCreated having run
     * first.
     */
    private FragmentNavigator fragmentNavigator;
    /**
     * onGameSelected hands access requests for started games to its load method, with a
     * GameAccessCallback receiving the outcome.
     */
    AccessChecker accessManager;

    /**
     * Built with no looper argument on the thread constructing the activity, so posted deep-link
     * steps run there one by one in posting order, after the current call returns.
     */
    private Handler handler = new Handler();

    /**
     * Kept so onActivityDestroyed can unregister the same instance that
     * registerDeviceLinkingListener registered.
     */
    private APIManager.OnDeviceLinkingChangedListener deviceLinkingListener;


    /**
     * Registered in onStart and unregistered in onStop, so the offline toast appears only while
     * the activity is started. Every connectivity broadcast arrives here, but only a lost
     * connection shows a toast; regained connections pass silently.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the system returns no ConnectivityManager, the broadcast is ignored.
            if (cm != null)
            {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // A null active network means there is no default network at all, which is treated
                // the same as a network that is not connected.
                if (networkInfo == null || !networkInfo.isConnected())
                {
                    Toast.makeText(context, AppSettings.Configuration.Localization.getString("nl.message.offlinetoast"), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Order matters: the layout must be set before initViews looks up the drawer by id, and
     * initViews must create fragmentNavigator before handleDeepLink reads it. Deep links from the
     * launch intent are handled here and later ones in onNewIntent.
     */
    @Override
    public void onActivityCreated(Bundle state)
    {
        super.onActivityCreated(state);
        setContentView(R.layout.activity_main);
        initViews();

        registerDeviceLinkingListener();
        APIManager.getDefault().startCheckGames(null, null, null, true);
        handleDeepLink(getIntent().getExtras());

        initAnalytics();
    }

    /**
     * Each tracking service is set up only when its "id" parameter is present in the
     * configuration. FacebookSdk is initialized after both optional setups, whether or not their
     * ids are set.
     */
    private void initAnalytics()
    {
        String google_id = AppSettings.Configuration.getParam("nl.service.gct", "id");
        String mat_id = AppSettings.Configuration.getParam("nl.service.mat", "id");

        if (google_id != null)
        {
            // Reports a conversion using the configured id and label, with the fixed value "0.00"
            // and the last flag true.
            AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), google_id,
                    AppSettings.Configuration.getParam("nl.service.gct", "label"), "0.00", true);
        }

        if (mat_id != null)
        {

            // Anything thrown during this setup is caught and printed, so a failure here still
            // lets the FacebookSdk initialization below run.
            try {
                p.a(getApplicationContext(), mat_id, AppSettings.Configuration.getParam("nl.service.mat", "key"));
                p.a();
                // Sits in the same try block, so the advertising-id thread starts only when both
                // calls above returned without throwing.
                reportAdvertisingId();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * The worker thread reports the advertising id together with the limit-ad-tracking flag.
     * Because the android_id report sits in finally, it is sent whether the lookup succeeded, hit
     * a listed exception or threw anything else.
     */
    private void reportAdvertisingId()
    {
        // the advertising id lookup blocks, so it runs off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                            MainActivity.this.getApplicationContext());
                    p.a().a(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());

                } catch (IOException | com.google.android.gms.common.GooglePlayServicesNotAvailableException | com.google.android.gms.common.GooglePlayServicesRepairableException | NullPointerException e)
                {
                    // Returning from the catch skips nothing but the rest of the try; the finally
                    // block below still runs.
                    return;
                }
                finally
                {
                    // Reads the device's "android_id" secure setting through the content resolver
                    // of the activity.
                    p.a().a(Settings.Secure.getString(MainActivity.this.getContentResolver(), "android_id"));
                }
            }
        }).start();
    }

    /**
     * Pairs with activateApp in onResume, so AppEventsLogger sees each foreground stretch from
     * resume to pause.
     */
    @Override
    protected void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this);

        // Uses the same configuration check as initAnalytics, so these calls are made only when
        // that setup was attempted.
        if (AppSettings.Configuration.getParam("nl.service.mat", "id") != null)
        {
            p.a().a(this);
            p.a().c();
        }
    }

    /**
     * When the running activity receives a new intent, its extras go through the same deep-link
     * handling as the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        handleDeepLink(intent.getExtras());
    }

    /**
     * Maps the menu-id extra to a command: 0 schedule, 1 highlights, 2 news, 3 sign-in callback.
     * For example, "kHighlights" with content id "7" posts a menu switch unless highlights is
     * already current, then posts a step that shows program "7" in the detail page. Any non-empty
     * menu id, known or not, ends at the return below, so the home branch is reached only without
     * one. A null bundle does nothing.
     */
    private void handleDeepLink(Bundle bundle)
    {
        if (bundle != null)
        {
            // Unknown menu ids get -1, which matches no case in the second switch, so they do
            // nothing.
            int command ;
            final String menuId = bundle.getString("com.garlavo.core.intent.extra.EXTRA_DEEPLINKREQUEST_MENU_ID");
            final String contentId = bundle.getString("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CONTENT_ID");
            if(!TextUtils.isEmpty(menuId))
            {
                // Looked up once and captured by the posted steps; each step checks instanceof,
                // which also covers a null result.
                final Fragment menuFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_menu_master);
                switch (menuId)
                {
                    case "kSchedule":
                        command=0;
                        break;
                    case "kHighlights":
                        command=1;
                        break;
                    case "kNews":
                        command=2;
                        break;
                    case "kMvpdCallback":
                        command=3;
                        break;
                    default:
                        command = -1;
                        break;
                }
                switch (command)
                {
                    case 0:
                        // When the schedule menu is already current, the menu switch is skipped
                        // and only the content step runs.
                        if(currentMenu == null || !"kSchedule".equals(currentMenu.getName()))
                        {
                            // Each step is posted instead of run at once. The menu switch's
                            // fragment transaction is committed at once, so the content step
                            // posted after it finds the schedule page as the current fragment.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(menuFragment instanceof MenuMasterFragment)
                                    {
                                        final DynamicMenu entry = MenuManager.getInstance().findEntryByName(menuId);
                                        ((MenuMasterFragment) menuFragment).selectMenu(entry, true);
                                        MainActivity.this.getSupportFragmentManager().executePendingTransactions();
                                    }
                                }
                            });

                        }

                        if(!TextUtils.isEmpty(contentId))
                        {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // If the current page is not a ScheduleMasterFragment, the
                                        // cast throws, the exception is caught, and no game is
                                        // selected.
                                        final ScheduleMasterFragment scheduleFragment = (ScheduleMasterFragment)MainActivity.this.fragmentNavigator.getCurrentFragment();
                                        if(scheduleFragment != null)
                                        {
                                            scheduleFragment.selectGame(contentId);
                                        }
                                    }catch(Exception e){

                                    }
                                }
                            });
                        }

                        break;
                    case 1:
                        // Same rule as the schedule case: the highlights menu is selected only
                        // when it is not already current.
                        if(currentMenu == null || !"kHighlights".equals(currentMenu.getName()))
                        {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(menuFragment instanceof MenuMasterFragment)
                                    {
                                        final DynamicMenu entry = MenuManager.getInstance().findEntryByName(menuId);
                                        ((MenuMasterFragment) menuFragment).selectMenu(entry, true);
                                        MainActivity.this.getSupportFragmentManager().executePendingTransactions();
                                    }
                                }
                            });

                        }

                        if(!TextUtils.isEmpty(contentId))
                        {
                            // The program carries only its id; it is final so the posted step can
                            // capture it.
                            final UIProgram program = new UIProgram();
                            program.setId(contentId);


                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A detail page already on top is updated in place instead of
                                    // a second detail page being stacked; otherwise a new detail
                                    // page is pushed with empty tracking category and label.
                                    if(MainActivity.this.fragmentNavigator.getCurrentFragment() instanceof  HighlightsDetailFragment)
                                    {
                                        final HighlightsDetailFragment detailFragment = (HighlightsDetailFragment) MainActivity.this.fragmentNavigator.getCurrentFragment();
                                        detailFragment.updateProgram(program);
                                    }
                                    else
                                    {
                                        MainActivity.this.showFragment(HighlightsDetailFragment.newInstance(program, "", ""));
                                    }
                                }
                            });

                        }
                        else
                        {
                            // Without a content id, a category id picks which highlights list the
                            // master page shows.
                            final String categoryId = bundle.getString("com.garlavo.core.intent.extra.DEEPLINKREQUEST_CATEGORY_ID");
                            if(!TextUtils.isEmpty(categoryId))
                            {
                                // onBackPressed() runs only when a detail page is on top
                                if(fragmentNavigator.getCurrentFragment()instanceof HighlightsDetailFragment && fragmentNavigator.onBackPressed())
                                {

                                }
                                // Posted so that it runs after the possible pop of the detail page
                                // and after the menu switch step, when the master page can be the
                                // current fragment.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(MainActivity.this.fragmentNavigator.getCurrentFragment() instanceof  HighlightsMasterFragment)
                                        {
                                            final HighlightsMasterFragment masterFragment = (HighlightsMasterFragment) MainActivity.this.fragmentNavigator.getCurrentFragment();
                                            masterFragment.showHighlights(categoryId, "");
                                        }
                                    }
                                });

                            }
                        }

                        break;
                    case 2:
                        // The news pages are switched to as well when another page (settings) is on top.
                        if(currentMenu == null || !"kNews".equals(currentMenu.getName())
                                || !(fragmentNavigator.getCurrentFragment() instanceof NewsFragment || fragmentNavigator.getCurrentFragment() instanceof NewsDetailFragment))
                        {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(menuFragment instanceof MenuMasterFragment)
                                    {
                                        final DynamicMenu entry = MenuManager.getInstance().findEntryByName(menuId);
                                        ((MenuMasterFragment) menuFragment).selectMenu(entry, true);
                                        // Commits the menu switch at once, so the step posted after this one finds
                                        // the news page as the current fragment.
                                        MainActivity.this.getSupportFragmentManager().executePendingTransactions();
                                    }
                                }
                            });
                        }
                        if(!TextUtils.isEmpty(contentId))
                        {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(MainActivity.this.fragmentNavigator.getCurrentFragment() instanceof NewsDetailFragment)
                                    {
                                        NewsDetailFragment newsDetailFragment = (NewsDetailFragment)MainActivity.this.fragmentNavigator.getCurrentFragment();
                                        // When the page below the detail is the news list, the
                                        // headline is looked up in that list and the shown detail
                                        // page is updated in place.
                                        Fragment newsFragment = MainActivity.this.fragmentNavigator.getPreviousFragment();
                                        if(newsFragment instanceof NewsFragment)
                                        {
                                            // If the headline is not in the list, the detail page
                                            // keeps its current headline.
                                            UIHeadLine headLine = ((NewsFragment) newsFragment).findHeadline(contentId);
                                            if(newsDetailFragment != null && headLine != null)
                                            {
                                                newsDetailFragment.setHeadline(headLine);
                                            }
                                        }

                                    }
                                    else
                                    {
                                        // No detail page is on top, so the list itself, when it is
                                        // on top, selects the headline.
                                        Fragment newsFragment = MainActivity.this.fragmentNavigator.getCurrentFragment();
                                        if(newsFragment instanceof NewsFragment)
                                        {
                                            ((NewsFragment) newsFragment).selectHeadline(contentId);
                                        }
                                    }

                                }
                            });

                        }

                        break;
                    case 3:
                        // Runs at once rather than posted, so the callback reaches the sign-in
                        // page only when that page is already current; otherwise it is dropped.
                        final String mvpdCallback = bundle.getString("com.garlavo.core.intent.extra.EXTRA_DEEPLINKREQUEST_MVPDCALLBACK");
                        final Fragment signInFragment = fragmentNavigator.getCurrentFragment();
                        if(signInFragment != null && signInFragment instanceof MvpdSignInMasterFragment)
                        {
                            ((MvpdSignInMasterFragment)signInFragment).startLogin(mvpdCallback);
                        }
                        break;

                }
                return;
            }
            else if (canOpenHome() || shouldOpenHome())
            {
                // When no menu id is given and home may be opened, a notification launch brings
                // the home menu forward; other extras do nothing.
                if (bundle.getBoolean("com.garlavo.app.template.ui.activity.TigoBaseActivity.intent.extra.EXTRA_KEY_IS_NOTIFICATION", false))
                {
                    selectHomeMenu();
                }
            }
        }
    }

    /**
     * Scans only the top-level children of the current menu and acts on the first entry named
     * "kHome". Nothing happens when the menu, its children or such an entry is missing.
     */
    protected void selectHomeMenu()
    {
        DynamicMenu root = MenuManager.getInstance().getCurrentMenu();
        if(root != null && root.getChildren() != null)
        {
            for (DynamicMenu entry : root.getChildren())
            {
                if (TextUtils.equals(entry.getName(), "kHome"))
                {
                    MenuMasterFragment fragment = (MenuMasterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_menu_master);
                    fragment.selectMenu(entry, true);
                    // Calling onMenuSelected with true sends the entry through navigateToMenu,
                    // since it is not the sign-in entry, and closes the drawers.
                    fragmentCallbacks.onMenuSelected(entry, true);
                    return;
                }
            }
        }
    }



    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with the unregister call in onStop; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two must stay in matching lifecycle
        // callbacks.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
    }


    /**
     * Finds the drawer, gives it the home-as-up indicator, and creates the back-stack helpers that
     * the back, up and navigation methods depend on.
     */
    private void initViews()
    {
        drawerLayout = (NLDrawerLayout)findViewById(R.id.drawer);
        drawerLayout.setHomeAsUpIndicator(getHomeAsUpIndicator());
        fragmentStack = new FragmentStack(this, 1);
        fragmentNavigator = new FragmentNavigator(this, getSupportFragmentManager(), this);


    }

    /**
     * Syncs the drawer toggle once creation is done, then lets the navigator restore its state
     * from the bundle, which is null on a fresh start. A fresh start only fills the drawer with
     * the top-level menu entries; a restore resolves the saved menu entry and redraws the bars.
     */
    @Override
    public void onActivityPostCreated(Bundle state)
    {
        super.onActivityPostCreated(state);
        drawerLayout.syncState();
        fragmentNavigator.restoreState(state);
        if (state == null)
        {
            final MenuMasterFragment fragmentMenu = (MenuMasterFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_menu_master);
            // Relies on MenuManager already holding a current menu with children.
            fragmentMenu.setMenuItems(MenuManager.getInstance().getCurrentMenu().getChildren());
        }
        else
        {
            // Uses the same key that onSaveInstanceState writes, passing the deserialized entry
            // through resolveEntry before storing it.
            currentMenu = MenuManager.getInstance().resolveEntry(
                    (DynamicMenu) state.getSerializable("com.garlavo.app.template.ui.activity.TigoBaseActivity.intent.extra.MENU"));
            refreshUi();
        }


    }

    @Override
    public void onActivityDestroyed()
    {
        super.onActivityDestroyed();
        // Unregisters the exact listener instance that was registered in onActivityCreated.
        APIManager.getDefault().unregisterOnDeviceLinkingChangedListener(deviceLinkingListener);
        fragmentNavigator.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the navigator state and the current menu under the key that onActivityPostCreated
        // reads back; a null menu is stored as null.
        fragmentNavigator.saveState(outState);
        outState.putSerializable("com.garlavo.app.template.ui.activity.TigoBaseActivity.intent.extra.MENU", currentMenu);
    }

    /**
     * Back presses are offered in order to the drawer, the navigator and the fragment stack, and
     * each later step runs only when the earlier one declined. For example, with the drawer open a
     * back press only closes it. The activity finishes only when popBackStack returns 0.
     */
    @Override
    public void onBackPressed()
    {
        if (!drawerLayout.closeDrawerIfOpen())
        {
            if (!fragmentNavigator.onBackPressed())
            {
                if (fragmentStack.popBackStack() == 0) {
                    finish();
                }
            }
        }
    }

    /**
     * The drawer toggle gets the first chance at every item; the home (up) item then goes to the
     * navigator, and all other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        if (drawerLayout.handleOptionsItem(item))
        {
            handled = true;
        }
        else
        {
            switch (item.getItemId())
            {
                case android.R.id.home:
                    handled = fragmentNavigator.onUpPressed();
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    /**
     * Returns fragmentCallbacks when the requested type is a class or interface it implements, for
     * example NewsFragment.OnHeadlineSelectedListener.class; any other type goes to the base
     * class. The unchecked cast rests on that isAssignableFrom check.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> type)
    {
        if (type.isAssignableFrom(fragmentCallbacks.getClass()))
        {
            return (T)fragmentCallbacks;
        }
        return super.getComponent(type);
    }

    @Override
    public void refreshUi()
    {

        // The drawer indicator shows only at the root; with a back stack count of 1, for example,
        // it is off and the up arrow shows.
        drawerLayout.setDrawerIndicatorEnabled(fragmentNavigator.getBackStackCount() == 0);
        CharSequence title = fragmentNavigator.getTitle();
        // Pages pushed without a title fall back to the current menu's title and logo; pushed
        // titles hide the logo.
        if (title == null)
        {
            updateTitle(currentMenu);
        }
        else
        {
            setTitle(title);
            setLogoVisible(false);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        final BaseFragment pageFragment =
                (BaseFragment)supportFragmentManager.findFragmentById(R.id.fragment_page);
        final AdvertisementFragment adFragment =
                (AdvertisementFragment)supportFragmentManager.findFragmentById(R.id.fragment_advertisement);
        // The ad slot follows the page fragment's own advertisement setting and is hidden when no
        // page fragment is present.
        if(pageFragment != null && pageFragment.isAdvertisementEnabled())
            adFragment.showAd();
        else
            adFragment.hideAd();

    }

    /**
     * Null entries are ignored; web entries open in a BrowserFragment under the entry's title, and
     * every other kind goes to the base class.
     */
    @Override
    public void showPage(PageEntry entry)
    {
        if (entry == null) return;
        if (entry instanceof PageEntry.Web)
        {
            showFragmentWithTitle(BrowserFragment.newInstance((PageEntry.Web) entry), entry.getTitle());
        }
        else
        {
            super.showPage(entry);
        }
    }

    @Override
    public void addFragment(Fragment fragment)
    {
        // The navigator gets the first chance at every fragment; the base class adds it only when
        // the navigator declines.
        if (!fragmentNavigator.handleFragment(fragment))
        {
            super.addFragment(fragment);
        }
    }

    /**
     * When createFragment returns null, nothing changes, and currentMenu and the title keep their
     * old values. Otherwise the page replaces the navigator's root, and only then are currentMenu
     * and the title updated.
     */
    void navigateToMenu(final DynamicMenu menu)
    {
        final Fragment fragment = fragmentNavigator.createFragment(menu);
        if (fragment != null)
        {
            if (menu != null)
            {
                // Reuses any arguments the fragment already has so that values set by
                // createFragment survive alongside the menu and ad flag.
                Bundle extras = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
                extras.putSerializable("com.garlavo.core.intent.extra.MENU", menu);

                // The menu's "ad" parameter becomes the page's advertisement flag, which refreshUi
                // later reads back through isAdvertisementEnabled.
                extras.putBoolean("com.garlavo.core.intent.extra.ADVERTISEMENT_ENABLED",
                        SettingParser.parseBoolean(menu.getParam("ad")));
                fragment.setArguments(extras);
            }
            fragmentNavigator.setRootFragment(fragment, null);
            currentMenu = menu;
            updateTitle(menu);
        }
    }

    /**
     * With no menu the title is cleared and the logo is shown; otherwise the title is formatted by
     * MenuManager and the logo follows the menu's "showLogo" parameter.
     */
    private void updateTitle(DynamicMenu menu)
    {
        if (menu != null)
        {
            setTitle(MenuManager.getInstance().formatTitle(menu));
            final String showLogo = menu.getParam("showLogo");
            setLogoVisible(SettingParser.parseBoolean(showLogo));
        }
        else
        {
            setTitle(null);
            setLogoVisible(true);
        }
    }

    private void registerDeviceLinkingListener()
    {
        // Linking changes are ignored; only a session kickoff is acted on, with a toast telling
        // the user the session ended.
        deviceLinkingListener = new APIManager.OnDeviceLinkingChangedListener()
        {
            @Override
            public void onDeviceLinkingChanged(boolean linked, APIManager.LinkUser user) {

            }

            @Override
            public void onSessionKickoff() {
                Toast.makeText(MainActivity.this, localize("nl.message.sessiontimeout"), Toast.LENGTH_LONG).show();
            }
        };
        APIManager.getDefault().registerOnDeviceLinkingChangedListener(deviceLinkingListener);
    }


    /**
     * Pushes the page with a null title, so refreshUi takes the title from the current menu.
     */
    void showFragment(android.support.v4.app.Fragment fragment) {

        fragmentNavigator.pushFragment(fragment, null);
    }

    void showFragmentWithTitle(android.support.v4.app.Fragment fragment, String title) {

        fragmentNavigator.pushFragment(fragment, title);
    }

    /**
     * Checks for null because the drawer exists only after initViews has run.
     */
    public void closeDrawer()
    {
        if (drawerLayout != null)
        {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * One object implements the listener interfaces of many fragments; fragments reach it through
     * getComponent. Most methods push a new page through the navigator with a localized title.
     */
    private class FragmentCallbacks implements HighlightsDetailFragment.Navigator, HighlightsMasterFragment.HighlightsMasterListener,
    HomeFragment.HomeListener, MenuMasterFragment.Callback, NewsFragment.OnHeadlineSelectedListener, ScheduleFragment.OnGameSelectedListener,
            SettingsFragment.Callback, TigoAlertsFragment.Callback
    {

        /**
         * The "kSignin" entry pushes a login page over the current root without changing
         * currentMenu. Other entries navigate only when closedDrawer is true. The drawers are
         * closed in every case.
         */
        @Override
        public void onMenuSelected(DynamicMenu menu, boolean closedDrawer)
        {
            if (TextUtils.equals(menu.getName(), "kSignin"))
            {
                MvpdSignInMasterFragment fragment = new MvpdSignInMasterFragment();
                showFragmentWithTitle(fragment, localize("nl.ui.login"));
            }
            else if(closedDrawer)
            {
                navigateToMenu(menu);
            }
            drawerLayout.closeDrawers();

        }

        @Override
        public void onEntrySelected(PageEntry entry)
        {
            showPage(entry);
        }

        @Override
        public void onProgramSelected(UIProgram program, String trackingCategory, String trackingLabel)
        {
            showFragment(HighlightsDetailFragment.newInstance(program, trackingCategory, trackingLabel));
        }

        /**
         * The overload without tracking values ignores a null program and otherwise passes empty
         * category and label strings.
         */
        @Override
        public void onProgramSelected(UIProgram program)
        {
            if (program != null)
            {
                onProgramSelected(program, "", "");
            }
        }

        /**
         * Arguments are attached only when given, so a null bundle yields a login page with no
         * arguments.
         */
        @Override
        public void openLogin(Bundle args)
        {
            MvpdSignInMasterFragment fragment = new MvpdSignInMasterFragment();
            if(args != null)
                fragment.setArguments(args);
            showFragmentWithTitle(fragment, localize("nl.ui.login"));
        }

        @Override
        public void onAlertsRequested()
        {
            showFragmentWithTitle(TigoAlertsFragment.newInstance(), localize("nl.ui.notification"));
        }

        @Override
        public void onTeamAlertSelected(TeamNotification item)
        {
            // A null notification is ignored.
            if (item != null)
            {
                showFragmentWithTitle(TeamAlertsFragment.newInstance(item), localize("nl.ui.notification"));
            }
        }

        @Override
        public void onTeamsRequested()
        {
            // The teams page gets the leagues object cached in memory under "kSportsLeague".
            showFragmentWithTitle(TigoTeamsFragment.newInstance((V5SportsLeagues) DataCache.Memory.get("kSportsLeague")),
                    localize("nl.ui.notification"));
        }

        /**
         * Selecting or dismissing a game alert has no effect here.
         */
        @Override
        public void onGameAlertSelected(GameNotification item) {

        }

        @Override
        public void onGameAlertDismissed(GameNotification item) {

        }

        @Override
        public void onAppInfoRequested()
        {
            showFragmentWithTitle(AppInfoFragment.newInstance(), localize("nl.ui.appinfotitle"));
        }

        @Override
        public void onPurchaseRequested()
        {
            showFragmentWithTitle(new MvpdPurchaseWebViewFragment(), localize("nl.ui.purchase"));
        }

        /**
         * Checks are made in order: webview purchase first, then purchase through a link, then a
         * plain toast. So when webview purchase is enabled, the link dialog is never shown.
         */
        @Override
        public void showNoAccess()
        {
            if(WebHelper.isWebviewPurchaseEnabled()){

                Toast.makeText(MainActivity.this, localize("nl.message.accountnoaccess.purchase"), Toast.LENGTH_LONG).show();
                onPurchaseRequested();
            }
            else if (WebHelper.isMvpdPurchaseEnabled())
            {
                final String purchaseUrl = WebHelper.getWebviewPurchaseUrl();

                // With no purchase URL the dialog only explains this and offers OK; with a URL it
                // offers to open the URL or cancel.
                if(TextUtils.isEmpty(purchaseUrl)){

                    SimpleDialog.show(new SimpleDialog(MainActivity.this) {

                        @Override
                        public String getMessage(Resources res) {
                            return AppSettings.Configuration.Localization.getString( "nl.p.purchase.description_nopurchaseurl");
                        }

                        @Override
                        public String getPositiveText(Resources res) {
                            return AppSettings.Configuration.Localization.getString("nl.ui.ok");
                        }

                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });

                }else {

                    SimpleDialog.show(new SimpleDialog(MainActivity.this) {
                        @Override
                        public String getMessage(Resources res) {
                            return AppSettings.Configuration.Localization.getString("nl.p.purchase.description_haspurchaseurl");
                        }

                        @Override
                        public String getPositiveText(Resources res) {
                            return AppSettings.Configuration.Localization.getString("nl.p.purchase.totigoshop");
                        }

                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            // Builds an intent carrying the URL as its data with the default and
                            // browsable categories, and starts it from this activity.
                            Intent purchaseIntent = new Intent();
                            purchaseIntent.setData(Uri.parse(purchaseUrl));
                            purchaseIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            purchaseIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            MainActivity.this.startActivity(purchaseIntent);
                        }

                        @Override
                        public String getNegativeText(Resources res) {
                            return AppSettings.Configuration.Localization.getString("nl.ui.cancel");
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }


            }
            else
            {
                Toast.makeText(MainActivity.this, localize("nl.message.accountnoaccess"), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGameSelected(UIGame game, String trackingCategory, String trackingLabel)
        {
            // Games that have not started get a toast instead of an access check.
            if (!game.hasStarted()) 
            {
                Toast.makeText(MainActivity.this, localize("nl.message.upcominggamealert"), Toast.LENGTH_LONG).show();
            }
            else
            {
                // The request names the game by id and SEO name; the callback keeps the tracking
                // values for playback.
                AccessChecker.AccessRequest request = new AccessChecker.AccessRequest(AccessChecker.AccessRequest.ContentType.GAME, game.getId(), game.getSeoName());
                GameAccessCallback callback = new GameAccessCallback(game, trackingCategory, trackingLabel);
                accessManager.load(request, callback);
            }
        }

        @Override
        public void onHeadLineSelected(UIHeadLine entry)
        {
            showFragment(NewsDetailFragment.newInstance(entry));
        }

    }

    /**
     * One instance per access request holds the game and tracking values until the result arrives.
     * Its loading dialog lives from onLoadStarted until onLoadSucceeded or onLoadFailed.
     */
    private class GameAccessCallback implements LoaderCallback<AccessChecker.AccessState>
    {
        private UIGame game;
        private Dialog loadingDialog;
        private String trackingCategory;
        private String trackingLabel;

        GameAccessCallback(UIGame game, String trackingCategory, String trackingLabel)
        {
            this.game = game;
            this.trackingCategory = trackingCategory;
            this.trackingLabel = trackingLabel;
        }

        @SuppressLint("InflateParams")
        private Dialog createLoadingDialog()
        {
            // The dialog is cancelable, and its layout is inflated without a parent, which is why
            // the lint warning is suppressed.
            final Dialog d = new Dialog(MainActivity.this, R.style.ProgressDialogStyle);
            d.setCancelable(true);
            d.setContentView(getLayoutInflater().inflate(R.layout.dialog_mvpd_info_loading, null, false));
            return d;
        }

        @Override
        public void onLoadStarted(LoadState state)
        {
            // A new dialog is created for each load start, and it is shown only while the activity
            // is not finishing.
            loadingDialog = createLoadingDialog();
            if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing())
            {
                loadingDialog.show();
            }
        }

        @Override
        public void onLoadSucceeded(AccessChecker.AccessState state, LoadState result)
        {
            // The dialog is dismissed here on a result and in onLoadFailed on a failure.
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }

            // NOT_LOGIN opens login with auto-play arguments, NOACCESS goes to the purchase flow,
            // ACCESS starts the video player with the game as both entry and media line, and
            // BLACKOUT shows a toast. Any other state does nothing beyond closing the dialog.
            switch (state)
            {
                case NOT_LOGIN:
                    Bundle args = new Bundle();
                    args.putBoolean("ArgumentAutoPlayAfterLogin", true);
                    args.putSerializable("ArgumentGame", game);

                    // Flags the current home or schedule page before the login page is pushed on
                    // top of it.
                    Fragment fragment = fragmentNavigator.getCurrentFragment();
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).setNeedsRefresh(true);
                    } else if (fragment instanceof com.garlavo.app.template.ui.fragment.impl.ScheduleMasterFragment) {
                        ((ScheduleMasterFragment) fragment).setScheduleActive(true);
                    }

                    fragmentCallbacks.openLogin(args);
                    break;
                case NOACCESS:
                    fragmentCallbacks.showNoAccess();
                    break;
                case ACCESS:
                    VideoParameters parameters = new VideoParameters();
                    parameters.setEntry(game);
                    parameters.setMediaLine(game);
                    startActivity(VideoPlayerActivity.newIntent(MainActivity.this, parameters, trackingCategory, trackingLabel));
                    break;
                case BLACKOUT:
                    Toast.makeText(MainActivity.this, MainActivity.this.localize("nl.message.contentunavailable"), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        /**
         * A failed check only closes the loading dialog; no message is shown.
         */
        @Override
        public void onLoadFailed(LoadState status)
        {
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }
        }
    }


}
