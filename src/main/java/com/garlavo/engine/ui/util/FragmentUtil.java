/*
 * Finds callbacks for a fragment by searching outward from it. Also routes a back press first to
 * the visible page in a container and then to the manager's back stack. Both helpers keep no state
 * of their own.
 */
package com.garlavo.engine.ui.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garlavo.app.template.ui.activity.TigoBaseActivity;
import com.garlavo.engine.ui.fragment.BaseFragment;

/**
 * Fragment helpers: finding a fragment's callback, and handing a back press to a child page.
 */
public final class FragmentUtil {

    private FragmentUtil() {
    }

    /**
     * The callback of {@code type} for the fragment: the nearest parent fragment that is one,
     * else the activity's component for that type ({@link TigoBaseActivity#getComponent}), else
     * the activity itself when it is one; null when none is.
     */
    public static <T> T getCallback(Fragment fragment, Class<T> type) {
        // Climbs from the direct parent up to the top-level fragment. The nearest matching
        // ancestor wins over farther ones and over the activity.
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
        }
        Activity activity = fragment.getActivity();
        // An activity's registered component comes before the activity itself. An activity that
        // both implements the type and registers a component returns the component.
        if (activity instanceof TigoBaseActivity) {
            T component = ((TigoBaseActivity) activity).getComponent(type);
            if (component != null) {
                return component;
            }
        }
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    /**
     * Hands a back press to the page in {@code containerId} of the manager, then pops the
     * manager's back stack; true when either took it.
     */
    public static boolean handleBackPressed(FragmentManager manager, int containerId) {
        Fragment page = manager.findFragmentById(containerId);
        // Only a visible BaseFragment gets a chance to handle the press. A hidden or plain
        // fragment falls through to the back stack.
        if (page instanceof BaseFragment && page.isVisible() && ((BaseFragment) page).onBackPressed()) {
            return true;
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
