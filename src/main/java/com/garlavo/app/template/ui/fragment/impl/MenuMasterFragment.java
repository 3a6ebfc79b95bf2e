/*
 * Keeps the drawer's menu as a stack of MenuFragment levels in the child fragment manager.
 * setMenuItems resets the stack to the root level and, on first load, chooses a starting page.
 * selectMenu either pushes a deeper level onto the back stack, or records the choice, marks it in
 * the shown level and reports it to the Callback found on attach. Taps in any level come back
 * through selectItem.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.fragment.TigoBaseMasterFragment;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.ui.util.FragmentUtil;

import java.util.List;

/**
 * The drawer's menu: a {@link MenuFragment} per menu level in R.id.menu_content. Choosing an entry
 * with sub-menus opens its level; choosing any other entry tells the {@link Callback}.
 */
public class MenuMasterFragment extends TigoBaseMasterFragment implements MenuFragment.MenuListener {

    /**
     * Told of the menu entry chosen.
     */
    public interface Callback {
        void onMenuSelected(DynamicMenu menu, boolean closedDrawer);
    }

    private Callback callback;
    /**
     * The last chosen page entry. It stays null until a selection, and entries named kSignin never
     * replace it.
     */
    private DynamicMenu selected;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set on attach and cleared on detach, so selections made while detached are not reported.
        callback = FragmentUtil.getCallback(this, Callback.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_master, container, false);
    }

    /**
     * Shows the top level of the menu holding these entries and, when no page was chosen yet,
     * chooses its first page.
     */
    public void setMenuItems(List<DynamicMenu> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The level shown is built from the first entry's parent, not from the list passed in.
        DynamicMenu root = items.get(0).getParent();
        // Pops every pushed sub-level first, so a reload always lands on the top level. commitNow
        // makes the new level findable by selectMenu straight away.
        getChildFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.menu_content, MenuFragment.newInstance(root))
                .commitNow();
        // Only the first load picks a page: the first entry that is not a separator, has no
        // sub-menus and is not kSignin. For example, from separator, Settings with children, News,
        // it picks News.
        if (selected == null) {
            for (DynamicMenu item : items) {
                if (item.getType() != DynamicMenu.Type.SEPARATOR && item.getChildren() == null
                        && !TextUtils.equals(item.getName(), "kSignin")) {
                    selectMenu(item, true);
                    break;
                }
            }
        }
    }

    /**
     * Chooses a menu entry: an entry with sub-menus opens its level in the drawer; any other is
     * checked in the list and passed to the callback.
     */
    public void selectMenu(DynamicMenu menu, boolean closedDrawer) {
        if (menu == null) {
            return;
        }
        // Entries with sub-menus are pushed under BACK_STACK_BACKABLE, so a back press returns to
        // the parent level, and they never reach the callback.
        if (menu.getChildren() != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.menu_content, MenuFragment.newInstance(menu))
                    .addToBackStack(BACK_STACK_BACKABLE)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
            return;
        }
        if (!TextUtils.equals(menu.getName(), "kSignin")) {
            selected = menu;
        }
        Fragment level = getChildFragmentManager().findFragmentById(R.id.menu_content);
        if (level instanceof MenuFragment) {
            ((MenuFragment) level).selectItem(menu, false);
        }
        if (callback != null) {
            callback.onMenuSelected(menu, closedDrawer);
        }
    }

    /**
     * A row of a menu level was tapped.
     */
    @Override
    public void selectItem(DynamicMenu menuItem, boolean animation) {
        selectMenu(menuItem, true);
    }
}
