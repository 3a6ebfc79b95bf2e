/*
 * Lists the children of one DynamicMenu entry and marks the entries on the path to the current
 * rootItem as checked. The entry comes from the fragment arguments and is resolved through
 * MenuManager. When MenuManager reports a change, the current selectedItem is resolved again and
 * the rows are replaced. The "kSignin" entry is handled apart: while the device is linking it
 * shows the user's name and opens SettingsFragment instead of notifying MenuListener, and linking
 * changes rebind only that row. The menu-changed and linking listeners added in onViewCreated are
 * removed in onDestroyView.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.adapter.DataRecyclerAdapter;
import com.garlavo.app.core.ui.composite.RecyclerComposite;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.activity.impl.MainActivity;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.ui.util.FragmentUtil;
import com.garlavo.engine.ui.util.ViewUtil;

import java.util.List;

public class MenuFragment extends TigoBaseFragment
{
    /**
     * The menu travels as a Serializable argument under the same key that onViewCreated reads, so
     * it is restored when the fragment is recreated.
     */
    public static MenuFragment newInstance(DynamicMenu menuItem)
    {
        final MenuFragment fragment = new MenuFragment();
        final Bundle data = new Bundle();
        data.putSerializable("com.garlavo.app.core.ui.fragment.impl.MenuFragment.intent.extra.MENU_LIST", menuItem);
        fragment.setArguments(data);
        return fragment;
    }

    public interface MenuListener
    {
        void selectItem(DynamicMenu menuItem, boolean animation);
    }

    private RecyclerComposite menuView;
    private MenuListener listener;
    private MenuAdapter adapter;
    private APIManager.OnDeviceLinkingChangedListener linkingListener;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        listener = FragmentUtil.getCallback(this, MenuListener.class);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        final MenuManager manager = MenuManager.getInstance();
        manager.addOnMenuChangedListener(menuChangedListener);
        // resolveEntry maps the stored menu to the manager's current entry. A null result makes
        // updateSelection pass null children to the adapter.
        updateSelection(manager.resolveEntry((DynamicMenu) getArguments().getSerializable("com.garlavo.app.core.ui.fragment.impl.MenuFragment.intent.extra.MENU_LIST")));
        registerLinkingListener();
    }

    private void registerLinkingListener()
    {
        linkingListener = new APIManager.OnDeviceLinkingChangedListener()
        {
            @Override
            public void onDeviceLinkingChanged(boolean linking, APIManager.LinkUser user)
            {
                if (adapter != null)
                {
                    // Only the sign-in row is rebound. A position of -1, meaning no such row,
                    // fails the range check and nothing is notified.
                    int signInPosition = adapter.findSignInPosition();
                    if (signInPosition >= 0 && signInPosition < adapter.getItemCount())
                    {
                        adapter.notifyItemChanged(signInPosition);
                    }
                }
            }

            @Override
            public void onSessionKickoff()
            {
                if (adapter != null)
                {
                    int signInPosition = adapter.findSignInPosition();
                    if (signInPosition >= 0 && signInPosition < adapter.getItemCount())
                    {
                        adapter.notifyItemChanged(signInPosition);
                    }
                }
            }
        };
        APIManager.getDefault().registerOnDeviceLinkingChangedListener(linkingListener);
    }

    private void initView(View view)
    {
        adapter = new MenuAdapter(getActivity());
        menuView = new RecyclerComposite(view);
        menuView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Undoes both registrations from onViewCreated. The linking listener is nulled so the next
        // created view registers a fresh one.
        MenuManager.getInstance().removeOnMenuChangedListener(menuChangedListener);
        APIManager.getDefault().unregisterOnDeviceLinkingChangedListener(linkingListener);
        linkingListener = null;
    }

    /**
     * rootItem is compared by identity. When animation is true, rootItem changes but the list is
     * not refreshed here, so the checked marks update only on a later bind.
     */
    public void selectItem(DynamicMenu item, boolean animation)
    {
        // Ignore some special types.
        if (TextUtils.equals(item.getName(), "kSignin")) return;
        if(rootItem != item)
        {
            rootItem = item;
            if (!animation)
            {// Non animation mode.
                menuView.refresh();
            }
        }
    }

    private final MenuManager.OnMenuChangedListener menuChangedListener = new MenuManager.OnMenuChangedListener()
    {
        @Override
        public void onMenuChanged(MenuManager manager, DynamicMenu menu)
        {
            // Re-resolves selectedItem, not rootItem, so the same level stays listed after the
            // menu changes.
            updateSelection(manager.resolveEntry(selectedItem));
        }
    };

    private void updateSelection(DynamicMenu item)
    {
        selectedItem = item;
        if (menuView.getAdapter() != null)
        {
            ((MenuAdapter) menuView.getAdapter()).setItems(item != null ? item.getChildren() : null);
        }
    }

    /**
     * rootItem is the entry whose path is checked; selectedItem is the entry whose children are
     * listed.
     */
    private DynamicMenu rootItem, selectedItem;

    /**
     * Walks from rootItem up through its parents and returns true when item is rootItem or one of
     * its ancestors. For example, with rootItem C under B under A, A and B return true and a
     * sibling of C returns false. With a null rootItem the result is always false.
     */
    private boolean containsItem(DynamicMenu item)
    {
        DynamicMenu next = rootItem;
        boolean result = false;
        while (next != null)
        {
            if (next == item) result = true;
            if (result) break;
            next = next.getParent();
        }
        return result;
    }

    private final BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(BaseRecyclerAdapter.BaseViewHolder viewHolder, View view)
        {
            final DynamicMenu item = ((MenuItemHolder) viewHolder).getData();
            // While linking, tapping the sign-in row replaces fragment_page with SettingsFragment
            // on the named back stack and closes the drawer when the host is MainActivity. All
            // other taps go to the listener with animation true.
            if (item != null && TextUtils.equals(item.getName(), "kSignin") && APIManager.getDefault().isDeviceLinking())
            {
                SettingsFragment settingsFragment = new SettingsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_page, settingsFragment);
                transaction.addToBackStack("com.garlavo.app.core.ui.composite.FragmentNavigationComposite.back_stack.PRIMARY");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                if(getActivity() instanceof MainActivity)
                {
                    ((MainActivity) getActivity()).closeDrawer();
                }
            }
            else if (listener != null)
            {
                listener.selectItem(((MenuItemHolder) viewHolder).getData(), true);
            }
        }
    };

    private final class MenuAdapter extends DataRecyclerAdapter
    {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItemHolder((MenuItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createItemHolder(parent, viewType);
        }

        MenuAdapter(Context context)
        {
            super(context);
        }

        @Override
        public int getItemViewType(int position)
        {
            // Separator entries use view type 1 and all others use 0, and layoutResFor maps these
            // to the two item layouts.
            return viewTypeOf((DynamicMenu) getItem(position));
        }

        public MenuItemHolder createItemHolder(ViewGroup parent, int viewType)
        {
            final MenuItemHolder viewHolder = new MenuItemHolder(getInflater(), parent, layoutResFor(viewType));
            viewHolder.setOnItemClickListener(itemClickListener);
            return viewHolder;
        }

        /**
         * Returns the index of the first non-null "kSignin" entry, or -1 when there is none or the
         * list is null.
         */
        public int findSignInPosition()
        {
            List<DynamicMenu> items = getItems();
            if(items != null)
            {
                for(int i = 0; i < items.size(); i++)
                {
                    DynamicMenu item = items.get(i);
                    if(item != null && TextUtils.equals(item.getName(), "kSignin"))
                    {
                        return i;
                    }
                }
            }
            return -1;
        }

        public void bindItemHolder(MenuItemHolder viewHolder, int position)
        {
            final DynamicMenu item = (DynamicMenu) getItem(position);
            viewHolder.setData(item);
            // A row is checked when its entry lies on the rootItem path, as tested by
            // containsItem.
            viewHolder.setChecked(containsItem(item));
            if (viewHolder.title != null)
            {
                if(TextUtils.equals(item.getName(), "kSignin") && APIManager.getDefault().isDeviceLinking())
                {
                    // Known MVPD user names are shown with their configured display names.
                    String mvpdId = APIManager.getDefault().getUserName();
                    // The two user names "tigoh" and "tigom" are replaced with strings from the
                    // app settings; any other user name is shown unchanged.
                    if(TextUtils.equals("tigoh", mvpdId))
                    {
                        mvpdId = AppSettings.SettingValues.Strings.getString("nl.p.mvpdhomename");
                    } else if(TextUtils.equals("tigom", mvpdId))
                    {
                        mvpdId = AppSettings.SettingValues.Strings.getString("nl.p.mvpdmobilename");
                    }
                    ViewUtil.setText(viewHolder.title, mvpdId);
                    ViewUtil.setVisible(viewHolder.title, true);
                }
                else
                {
                    final CharSequence title = MenuManager.getInstance().formatTitle(item);
                    ViewUtil.setText(viewHolder.title, title);
                    // The title view is hidden when formatTitle returns null.
                    ViewUtil.setVisible(viewHolder.title, title != null);
                }
            }
            if (viewHolder.image != null)
            {
                MenuManager.getInstance().bindMenuItem(item, viewHolder.image);
            }
            // The forward indicator appears for any entry with a non-null child list, even an
            // empty one.
            ViewUtil.setVisible(viewHolder.indicator, item.getChildren() != null);
        }

        private int viewTypeOf(DynamicMenu item)
        {
            return item.getType() != DynamicMenu.Type.SEPARATOR ? 0 : 1;
        }

        private int layoutResFor(int viewType)
        {
            return viewType == 0 ? R.layout.item_menu : R.layout.item_menu_separator;
        }
    }

    /**
     * The title and image may be absent in the separator layout, which is why the binding code
     * checks them for null before use.
     */
    private static final class MenuItemHolder extends DataRecyclerAdapter.DataViewHolder<DynamicMenu>
    {
        final TextView title;
        final ImageView image;
        final View indicator;

        MenuItemHolder(LayoutInflater inflater, ViewGroup parent, int layout)
        {
            super(inflater, parent, layout);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            indicator = itemView.findViewById(R.id.indicator_forward);
        }
    }
}
