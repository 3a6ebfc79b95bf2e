/*
 * Manages one page area of a FragmentActivity. createFragment maps a menu entry to its root page,
 * setRootFragment clears the stack and swaps that page in, and pushFragment adds pages above it as
 * back stack entries whose names share a prefix plus a running count. Back, up, the title and the
 * page count read only those prefixed entries, so entries made elsewhere on the same manager are
 * left alone. Every change, including back stack changes reported by the manager, reaches the
 * listener as one refreshUi call posted to the main thread. The owner passes its state to
 * restoreState and saveState and calls destroy at the end.
 */
package com.garlavo.app.core.ui.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garlavo.app.core.R;
import com.garlavo.app.core.component.PageEntry;
import com.garlavo.app.template.ui.fragment.impl.BrowserFragment;
import com.garlavo.app.template.ui.fragment.impl.HighlightsMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.HomeFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.NewsFragment;
import com.garlavo.app.template.ui.fragment.impl.ScheduleMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.StandingsMasterFragment;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the page area (R.id.fragment_page): one root page, chosen from the menu, and pages pushed
 * above it. A pushed page hides the page below, which stays alive and is shown again when the
 * pushed page goes back.
 */
public class FragmentNavigator {

    /**
     * Told whenever the shown page or the back stack changes.
     */
    public interface Listener {
        void refreshUi();
    }

    /**
     * Prefix of both the tag and the back stack name of every pushed page; isPageEntry recognizes
     * page entries by it.
     */
    private static final String BACK_STACK_PAGE = "com.garlavo.app.core.ui.composite.FragmentNavigationComposite.back_stack.PRIMARY";
    private static final String TAG_ROOT = "com.garlavo.app.core.ui.navigation.FragmentNavigator.ROOT";
    private static final String STATE_PAGE_COUNT = "com.garlavo.app.core.ui.navigation.FragmentNavigator.state.PAGE_COUNT";

    /**
     * The root page of each menu key.
     */
    private static final Map<String, Class<? extends Fragment>> ROOT_PAGES = new HashMap<>();

    static {
        ROOT_PAGES.put("kHome", HomeFragment.class);
        ROOT_PAGES.put("kSchedule", ScheduleMasterFragment.class);
        ROOT_PAGES.put("kHighlights", HighlightsMasterFragment.class);
        ROOT_PAGES.put("kNews", NewsFragment.class);
        ROOT_PAGES.put("kStandings", StandingsMasterFragment.class);
        ROOT_PAGES.put("kSignin", MvpdSignInMasterFragment.class);
    }

    /**
     * The menu param holding a web page's address; an entry with one opens it in the browser page.
     */
    public static final String PARAM_URL = "url";

    private final FragmentActivity activity;
    private final FragmentManager manager;
    private Listener listener;
    private final int containerId = R.id.fragment_page;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counter appended to each pushed page's tag and never decremented, so tags stay distinct. It
     * is saved and restored with the activity so that pages pushed after recreation don't reuse a
     * tag already in the restored back stack.
     */
    private int pageCount;

    private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            notifyChanged();
        }
    };

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.refreshUi();
            }
        }
    };

    public FragmentNavigator(FragmentActivity activity, FragmentManager manager, Listener listener) {
        this.activity = activity;
        this.manager = manager;
        this.listener = listener;
        manager.addOnBackStackChangedListener(backStackListener);
    }

    /**
     * A null bundle, as on a first launch, leaves the counter at zero.
     */
    public void restoreState(Bundle state) {
        if (state != null) {
            pageCount = state.getInt(STATE_PAGE_COUNT);
        }
    }

    public void saveState(Bundle state) {
        state.putInt(STATE_PAGE_COUNT, pageCount);
    }

    /**
     * Undoes the constructor's registration and drops any refresh still queued; clearing the
     * listener also makes refresh a no-op if it runs anyway.
     */
    public void destroy() {
        manager.removeOnBackStackChangedListener(backStackListener);
        handler.removeCallbacks(refresh);
        listener = null;
    }

    /**
     * The root page of a menu entry: the page of its key, or the browser page for an entry with a
     * "url" param; null for an entry that has no page.
     */
    public Fragment createFragment(DynamicMenu menu) {
        if (menu == null) {
            return null;
        }
        // A url param takes priority over the key: an entry named kNews with a non-empty url opens
        // the browser page, not NewsFragment. An entry with neither a url nor a known key gives
        // null.
        String url = menu.getParam(PARAM_URL);
        if (!TextUtils.isEmpty(url)) {
            return BrowserFragment.newInstance(new PageEntry.Web(menu.getTitle(), url));
        }
        Class<? extends Fragment> page = ROOT_PAGES.get(menu.getName());
        // Fragment.instantiate builds the page by class name, through its public no-argument
        // constructor.
        return page != null ? Fragment.instantiate(activity, page.getName()) : null;
    }

    /**
     * Clears every pushed page and shows {@code fragment} as the root page.
     */
    public void setRootFragment(Fragment fragment, CharSequence title) {
        if (manager.getBackStackEntryCount() > 0) {
            // Popping up to and including the oldest entry clears the whole stack, page entries or
            // not. The pop is queued before the replace, so it runs first.
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Replace removes whatever the container held, so the new root is its only page.
        // commitAllowingStateLoss lets this run after the activity saved its state, but then the
        // change can be lost on restore.
        manager.beginTransaction()
                .replace(containerId, fragment, TAG_ROOT)
                .commitAllowingStateLoss();
        notifyChanged();
    }

    /**
     * Shows {@code fragment} above the current page, which is hidden until it comes back.
     */
    public void pushFragment(Fragment fragment, String title) {
        Fragment current = getCurrentFragment();
        // Tag and back stack name are the same string: with pageCount at 2 the page gets the
        // prefix plus 3, and isPageEntry finds it later by that name.
        String tag = BACK_STACK_PAGE + (++pageCount);
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding instead of replacing keeps the page below alive; popping this entry reverses the
        // hide and the add together.
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(containerId, fragment, tag);
        // The title is stored on the back stack entry, and getTitle reads it back while this page
        // is on top.
        transaction.setBreadCrumbTitle(title);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
        notifyChanged();
    }

    /**
     * Takes a page offered to the activity: any page is pushed.
     */
    public boolean handleFragment(Fragment fragment) {
        // Only BaseFragment pages are pushed, with no title; anything else returns false so the
        // caller can handle it.
        if (fragment instanceof BaseFragment) {
            pushFragment(fragment, null);
            return true;
        }
        return false;
    }

    /**
     * The page gets the back press first; otherwise the top pushed page goes back. False when
     * there was nothing to go back from.
     */
    public boolean onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return true;
        }
        return popPage();
    }

    /**
     * A page that handles back takes the up press first; otherwise the top pushed page goes back.
     */
    public boolean onUpPressed() {
        Fragment current = getCurrentFragment();
        // Unlike back, the page sees the up press only when isBackHandled says so; otherwise up
        // goes straight to popPage.
        if (current instanceof BaseFragment && ((BaseFragment) current).isBackHandled()
                && ((BaseFragment) current).onBackPressed()) {
            return true;
        }
        return popPage();
    }

    /**
     * The number of pages pushed above the root page.
     */
    public int getBackStackCount() {
        // Counts only prefixed entries: two pushed pages plus one entry made elsewhere give 2.
        int pages = 0;
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (isPageEntry(manager.getBackStackEntryAt(i))) {
                pages++;
            }
        }
        return pages;
    }

    /**
     * The title the top pushed page was given; null on the root page, whose title the menu gives.
     */
    public CharSequence getTitle() {
        int count = manager.getBackStackEntryCount();
        if (count > 0 && isPageEntry(manager.getBackStackEntryAt(count - 1))) {
            return manager.getBackStackEntryAt(count - 1).getBreadCrumbTitle();
        }
        return null;
    }

    /**
     * The page on top.
     */
    public Fragment getCurrentFragment() {
        // Relies on findFragmentById resolving the container to its most recently added fragment,
        // which is the top pushed page or the root.
        return manager.findFragmentById(containerId);
    }

    /**
     * The page below the top one, or null.
     */
    public Fragment getPreviousFragment() {
        List<Fragment> pages = getPages();
        // Pages come in the manager's order, so the second-to-last one is the page under the top;
        // a root with one pushed page gives the root.
        return pages.size() > 1 ? pages.get(pages.size() - 2) : null;
    }

    private List<Fragment> getPages() {
        List<Fragment> pages = new ArrayList<>();
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Null slots are skipped, and so are pages being removed by a pop that is still
                // running.
                if (fragment != null && fragment.getId() == containerId && !fragment.isRemoving()) {
                    pages.add(fragment);
                }
            }
        }
        return pages;
    }

    private boolean popPage() {
        int count = manager.getBackStackEntryCount();
        // Never pops an entry made elsewhere or the root: with no entries, or a foreign entry on
        // top, back returns false and the caller handles it.
        if (count > 0 && isPageEntry(manager.getBackStackEntryAt(count - 1))) {
            manager.popBackStack();
            return true;
        }
        return false;
    }

    private static boolean isPageEntry(FragmentManager.BackStackEntry entry) {
        return entry.getName() != null && entry.getName().startsWith(BACK_STACK_PAGE);
    }

    private void notifyChanged() {
        // Transactions run after this call returns; the listener hears of the change after them.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }
}
