/*
 * Gives the app's pages a common base. On attach, the page's own fields are filled through the
 * activity's injector, and view holders the page creates later can be filled the same way through
 * registerViewHolder. getScreenName reads the menu entry stored in the arguments under EXTRA_MENU,
 * and shouldShowToolbar returns true unless a subclass overrides it.
 */
package com.garlavo.app.template.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.garlavo.app.core.ui.fragment.NMTBaseFragment;
import com.garlavo.app.template.ui.activity.TigoBaseActivity;
import com.garlavo.engine.application.data.DynamicMenu;

/**
 * The base of the app's pages: its members, and those of the view holders it registers, are
 * injected through the app component.
 */
public class TigoBaseFragment extends NMTBaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection runs after super.onAttach, so a subclass that reads injected fields in its own
        // onAttach must call super first.
        TigoBaseActivity.injectMembers(activity, this);
    }

    /**
     * Injects a view holder (or item composite) of this page through the app component.
     */
    public void registerViewHolder(Object holder) {
        if (holder != null) {
            TigoBaseActivity.injectMembers(getActivity(), holder);
        }
    }

    /**
     * The page's name in tracking and sharing: its menu title, else the class name.
     */
    public String getScreenName() {
        Bundle args = getArguments();
        // Missing arguments, a missing entry, a value of another type or an entry with no title
        // all fall through to the simple class name.
        Object menu = args != null ? args.getSerializable(EXTRA_MENU) : null;
        if (menu instanceof DynamicMenu && ((DynamicMenu) menu).getTitle() != null) {
            return ((DynamicMenu) menu).getTitle();
        }
        return getClass().getSimpleName();
    }

    /**
     * Whether the page is shown under the action bar.
     */
    public boolean shouldShowToolbar() {
        return true;
    }
}
