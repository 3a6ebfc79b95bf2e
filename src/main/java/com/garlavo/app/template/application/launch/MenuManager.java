/*
 * Keeps the app's current dynamic menu and tells registered listeners on the main thread when it
 * is replaced. Lookups, entry parameters and title formatting all work against that menu.
 * bindMenuItem puts a menu item's image on a view. A non-blank remote URL goes to the image
 * loader. Otherwise a bundled drawable is found from the item's local name, and bitmap drawables
 * are wrapped in a state-aware drawable that multiplies in the primary color while the view is
 * enabled and checked. Tinted wrappers and their filter map are created lazily and reused for
 * later binds.
 */
package com.garlavo.app.template.application.launch;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Looper;
import android.text.Html;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.app.core.image.ImageLoaderHelper;
import com.garlavo.app.template.R;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.ui.util.ViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MenuManager extends AppManager {

    /**
     * Gates tinting of bundled bitmap images in bindMenuItem; parsing the literal yields true.
     */
    private static final boolean tintEnabled = Boolean.parseBoolean("true");

    /**
     * Insertion-ordered set, so listeners are notified in registration order and adding the same
     * listener twice still gives it a single callback.
     */
    private final Set<OnMenuChangedListener> listeners = new LinkedHashSet<>();

    /**
     * One tinted wrapper per source image, keyed by the constant state that every drawable of
     * that image shares, so binding the same image again reuses its wrapper.
     */
    private WeakHashMap<Drawable.ConstantState, Drawable> tintCache;

    /**
     * State spec to filter, searched in insertion order by onStateChange, where the first matching
     * spec wins; array keys compare by identity, so the map is only ever iterated, never looked up
     * by key.
     */
    private LinkedHashMap<int[], ColorFilter> colorFilterCache;

    /**
     * Fetches the manager registered under this key and casts it, so a different type registered
     * there fails with ClassCastException.
     */
    public static MenuManager getInstance() {
        return (MenuManager) BaseManager.Managers.getManager("lib.manager.menu");
    }

    /**
     * Root for every lookup below; null until setCurrentMenu is first called.
     */
    private DynamicMenu currentMenu;

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);
    }

    public interface OnMenuChangedListener {

        void onMenuChanged(MenuManager manager, DynamicMenu menu);
    }

    /**
     * Main thread only. Listeners run only when a different instance is passed (reference
     * comparison), and they run over a copy so one may add or remove listeners during its own
     * callback without breaking the loop.
     */
    public void setCurrentMenu(DynamicMenu menu) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("notifyMenuLoaded can only be called in main thread.");
        }
        if (currentMenu != menu) {
            currentMenu = menu;

            for (OnMenuChangedListener listener : new ArrayList<>(listeners)) {
                listener.onMenuChanged(this, menu);
            }
        }
    }

    public DynamicMenu getCurrentMenu() {
        return currentMenu;
    }

    /**
     * Passes the current menu as the root alongside the given entry.
     */
    public DynamicMenu resolveEntry(DynamicMenu menu) {
        return DynamicMenu.Finder.resolve(currentMenu, menu);
    }

    /**
     * Searches by name with the current menu as the root.
     */
    public DynamicMenu findEntryByName(String name) {
        return DynamicMenu.Finder.findByName(currentMenu, name);
    }

    /**
     * Returns null for a null menu, a null title or a title that is blank after trimming,
     * otherwise the trimmed title. For example "Tips & Tricks" becomes styled text whose ampersand
     * is wrapped in the colored font tag.
     */
    public CharSequence formatTitle(DynamicMenu menu) {
        CharSequence title = menu != null ? menu.getTitle() : null;
        if (title != null) {
            title = title.toString().trim();
            if (title.length() != 0) {
                // Ampersands in titles are shown highlighted
                if (title.toString().indexOf('&') != -1) {
                    title = Html.fromHtml(title.toString().replace("&", "<font color='#FAC110'>&</font>"));
                }
            } else {
                title = null;
            }
        }
        return title;
    }

    /**
     * The remote branch casts view to ImageView, so a non-image view only works on the local path.
     * A local name that is null, blank or "none" hides the view and clears its image. A name with
     * no matching resource falls back to the placeholder and keeps the view visible.
     */
    public void bindMenuItem(DynamicMenu menu, View view) {

        boolean show = true;
        DynamicMenu.Image img = menu.getImage();
        String srcImg = img.getUrl();
        // A remote image wins; otherwise fall back to a bundled drawable
        if (srcImg != null && (srcImg = srcImg.trim()).length() != 0 && !srcImg.equalsIgnoreCase("none")) {
            ImageLoaderHelper.load(view.getContext(), (ImageView) view, srcImg);
        } else {
            if (view != null) {
                ImageLoaderHelper.cancel(view);
            }

            Drawable drawable = null;
            // Reuses srcImg for the local name, trimmed in the check below.
            srcImg = img.getLocalName();
            if (srcImg == null || (srcImg = srcImg.trim()).length() == 0 || srcImg.equalsIgnoreCase("none")) {

                show = false;
            }

            if (show) {
                Resources res = getResources();
                // getIdentifier returns 0 when no drawable of that derived name exists in the app
                // package.
                int resId = res.getIdentifier(menuImageName(srcImg), "drawable", getApplication().getPackageName());
                if (resId != 0) {
                    drawable = res.getDrawable(resId);
                    if (tintEnabled) {
                        // Only bitmap drawables are wrapped; other drawable types are shown
                        // untinted.
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            drawable = tint(drawable);
                        }
                    }
                } else {
                    drawable = getPlaceholder();
                }
            }

            // When show is false the drawable is still null here, so the view's previous image is
            // cleared before it is hidden.
            applyDrawable(view, drawable);
        }

        ViewUtil.setVisible(view, show);
    }

    /**
     * ImageViews get the drawable as their image, other views as their background; a null view is
     * ignored.
     */
    private void applyDrawable(View view, Drawable drawable) {
        if (view != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }


    /**
     * Returns null, so a missing resource leaves the view visible with no image.
     */
    private Drawable getPlaceholder() {
        return null;
    }


    /**
     * Returns null for null input. The first call only creates the cache and skips the lookup,
     * since it is empty. Wrappers are keyed by the drawable's constant state, and the weak keys
     * let an entry go once that state is no longer referenced elsewhere.
     */
    private Drawable tint(Drawable drawable) {
        Drawable tinted = null;

        if (drawable != null) {
            if (tintCache == null) {
                tintCache = new WeakHashMap<>();
            } else {
                tinted = tintCache.get(drawable.getConstantState());
            }
            if (tinted == null) {

                // Built once, on the first tint that misses the cache. Its single spec matches
                // only when both enabled and checked are present, and then multiplies the image by
                // app_primary.
                if (colorFilterCache == null) {
                    colorFilterCache = new LinkedHashMap<>();
                    colorFilterCache.put(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                            new PorterDuffColorFilter(getResources().getColor(R.color.app_primary), PorterDuff.Mode.MULTIPLY));
                }
                // Every wrapper shares the same filter map rather than its own copy.
                tinted = new TintStateDrawable(drawable, colorFilterCache);
                tintCache.put(drawable.getConstantState(), tinted);
            }
        }

        return tinted;
    }


    // Drawable resource name for a menu image, without a leading "p_"
    private static String menuImageName(String name) {
        // Locale.US keeps the lowercasing independent of the device locale; "P_Home" becomes
        // "item_menu_image_home".
        name = name.toLowerCase(Locale.US);
        if (name.startsWith("p_")) {
            name = name.substring(2);
        }
        return "item_menu_image_" + name;
    }

    /**
     * Searches only the direct children of the current menu and takes the first whose name matches
     * case-insensitively. Returns null when there is no menu, no children or no match.
     */
    public String getEntryValue(String entry, String key) {
        if(currentMenu !=null && currentMenu.getChildren()!=null) {
            for(DynamicMenu menu: currentMenu.getChildren()) {
                if(menu.getName().equalsIgnoreCase(entry)){
                    return menu.getParam(key);
                }
            }
        }
        return null;
    }

    /**
     * Main thread only; null is ignored, and a listener already present is not added again.
     */
    public void addOnMenuChangedListener(OnMenuChangedListener listener){
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("registerOnDynamicMenuChangedListener can only be called in main thread.");
        }
        if(listener!=null){
            listeners.add(listener);
        }

    }

    /**
     * Null is ignored.
     */
    public void removeOnMenuChangedListener(OnMenuChangedListener listener){
        if(listener!=null){
            listeners.remove(listener);
        }

    }

    /**
     * Zero inset, so the wrapped image keeps its bounds. Its only added behaviour is switching
     * color filters as the view state changes.
     */
    private static class TintStateDrawable extends InsetDrawable {

        private final LinkedHashMap<int[], ColorFilter> stateFilters;
        /**
         * Tracked through the setColorFilter override so onStateChange can tell whether the filter
         * really changes.
         */
        private ColorFilter currentFilter;

        TintStateDrawable(Drawable drawable, LinkedHashMap<int[], ColorFilter> stateFilters) {

            super(drawable, 0);
            this.stateFilters = stateFilters;
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            currentFilter = cf;
            super.setColorFilter(cf);
        }

        /**
         * With no matching spec the filter becomes null, which clears the tint. For example, the
         * state {enabled, checked, pressed} matches and applies the multiply filter, while
         * {enabled} alone clears it. A filter change reports true so the drawable is redrawn, and
         * super still gets the state in both branches.
         */
        @Override
        protected boolean onStateChange(int[] state) {

            ColorFilter newFilter = null;
            for (Map.Entry<int[], ColorFilter> entry : stateFilters.entrySet()) {
                if (StateSet.stateSetMatches(entry.getKey(), state)) {
                    newFilter = entry.getValue();
                    break;
                }
            }

            final boolean handled;
            if (newFilter != currentFilter) {
                setColorFilter(newFilter);
                handled = true;
                super.onStateChange(state);
            } else {
                handled = super.onStateChange(state);
            }
            return handled;
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
