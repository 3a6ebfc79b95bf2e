/*
 * Hosts a child HighlightsFragment and a top drawer that lists category filters. On view creation
 * the filter list gets a local "All" item, and the category entries loaded under the configured
 * root key are appended after it. The first child shown uses "All". Choosing a filter clears the
 * child back stack and shows that filter's list. A category clicked inside a child is pushed on
 * top of the current child. Program selections are passed up to HighlightsMasterListener, and back
 * presses close the drawer before falling through to the base class.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.bean.UICategory;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.loader.ListLoader;
import com.garlavo.app.core.repository.ProgramRepository.LoadType;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.widget.NLVerticalDrawerLayout;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.fragment.TigoBaseMasterFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.FragmentUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HighlightsMasterFragment extends TigoBaseMasterFragment implements HighlightsFragment.HighlightsListener {
    private NLVerticalDrawerLayout drawerLayout;
    private NLVerticalDrawerLayout.ToggleDrawable drawerToggle;
    private ListView filterList;
    private FilterAdapter filterAdapter;

    private HighlightsMasterListener listener;
    private String allTitle;
    /**
     * Number of reloads still allowed after a failed category load.
     */
    private int retryCount = 2;

    ListLoader contentLoader;

    public interface HighlightsMasterListener {
        void onProgramSelected(UIProgram program, String categoryId, String categoryName);
    }

    public class FilterItem implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = FragmentUtil.getCallback(this, HighlightsMasterListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        contentLoader.destroy();
        contentLoader = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the drawer filter icon appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_content_with_vertical_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance().trackHighlightVideos();
        allTitle = AppSettings.SettingValues.Strings.get("nl.ui.all");
        initViews(view);
        // The "All" item is created before categories load, so the adapter exists for
        // categoriesCallback and "All" stays first.
        populateAllFilter();
        loadCategories();
        // The id "All" makes the child load by type with the configured type id. A child back
        // stack kept from an earlier view still shows the chosen list.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            showHighlights("All", "All");
        }
    }

    private void populateAllFilter() {
        List<FilterItem> all = new ArrayList<>();
        FilterItem filterItem = new FilterItem();
        filterItem.setTitle(allTitle);
        filterItem.setId("All");
        all.add(filterItem);

        filterAdapter = new FilterAdapter(all);
        filterList.setAdapter(filterAdapter);
    }

    private void loadCategories() {
        contentLoader.loadByKey(categoriesCallback, MenuManager.getInstance().getEntryValue("kHighlights", "catRoot") ,LoadType.FIRST_LOADING);
    }

    private void initViews(View view) {
        drawerLayout = (NLVerticalDrawerLayout) view.findViewById(R.id.vertical_drawer_layout);
        // The same drawable is used as the menu icon in onCreateOptionsMenu.
        drawerToggle = new NLVerticalDrawerLayout.ToggleDrawable(drawerLayout, R.drawable.app_header_arrow).attach();
        this.filterList = (ListView) view.findViewById(R.id.filter_list_selector);
    }

    public void showHighlights(String cateId, String cateName) {
        FragmentManager fragManager = getChildFragmentManager();
        FragmentTransaction fragTransaction = fragManager.beginTransaction();
        // The listener argument is not used by newInstance; the child looks up its listener in its
        // own onAttach.
        Fragment contentFragment = HighlightsFragment.newInstance(cateId,cateName, this);
        fragTransaction.replace(R.id.fragment_content, contentFragment);
        // The first child is added with no back-stack name, and each later one gets the BACKABLE
        // name. Example: "All" gets an unnamed entry, and a category opened from it gets a named
        // entry on top.
        if(fragManager.getBackStackEntryCount() == 0){
            fragTransaction.addToBackStack(null);
        }else {
            fragTransaction.addToBackStack("com.garlavo.app.core.ui.fragment.NMTBaseMasterFragment.back_stack.BACKABLE");
        }
        fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the switch go ahead even after state is saved, at the cost
        // of losing it if the activity is restored.
        fragTransaction.commitAllowingStateLoss();
    }

    private void notifyProgramSelected(UIProgram program, String id, String name) {
        listener.onProgramSelected(program, id, name);
    }

    public void onFilterSelected(FilterItem item) {
        if (item != null) {
            FragmentManager fragManager = getChildFragmentManager();
            // Each entry is popped at once, so the count is 0 when showHighlights runs, and the
            // new list becomes the single unnamed entry.
            while (fragManager.getBackStackEntryCount() > 0) {
                fragManager.popBackStackImmediate();
            }
            showHighlights(item.getId(), item.getTitle());
        }
    }

    @Override
    public void onCategorySelected(UICategory category) {
        if (category != null) {
            // The numeric category id is turned into text and becomes the child's loader key.
            showHighlights(String.valueOf(category.getId()), category.getName());
        }
    }

    @Override
    public void onProgramSelected(UIProgram program, String categoryId, String categoryName) {
        if (program != null) {
            notifyProgramSelected(program, categoryId, categoryName);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // An open drawer uses up the back press; otherwise the base class handles it.
        return drawerLayout.closeDrawerIfOpen(Gravity.TOP) || super.handleBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.vertical_drawer_filter_menu, menu);
        menu.findItem(R.id.vertical_drawer_filter).setIcon(drawerToggle);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.vertical_drawer_filter:
                drawerLayout.openDrawer(Gravity.TOP);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    //  set the Categories data for ListView
    private LoaderCallback<List<UIEntry>> categoriesCallback = new LoaderCallback<List<UIEntry>>() {
        @Override
        public void onLoadStarted(LoadState listResult) {
        }

        @Override
        public void onLoadSucceeded(List<UIEntry> list, LoadState listResult) {
            // Only UICategory entries become filters, and other entry types are skipped. A null
            // list still calls addItems with an empty list.
            List<FilterItem> items = new ArrayList<>();
            if (list != null) {
                for (UIEntry categoryItem : list) {
                    if (categoryItem instanceof UICategory) {
                        UICategory category = (UICategory) categoryItem;
                        FilterItem item = new FilterItem();
                        item.setTitle(category.getName());
                        item.setId(String.valueOf(category.getId()));
                        items.add(item);
                    }
                }
            }
            filterAdapter.addItems(items);
        }

        @Override
        public void onLoadFailed(LoadState listResult) {
            // With retryCount at 2, the first failure reloads and sets it to 1, the second reloads
            // and sets it to 0, and a third failure stops retrying.
            if (0 != retryCount) {
                loadCategories();
                retryCount--;
            }
        }
    };

    //  the adapter for ListView of categories
    public class FilterAdapter extends BaseAdapter {
        private List<FilterItem> items;

        public FilterAdapter(List<FilterItem> items) {
            this.items = items;
        }

        public void addItems(List<FilterItem> items) {
            // Adds to the existing list instead of replacing it, so the "All" item stays at
            // position 0.
            if (this.items != null) {
                for (FilterItem category : items) {
                    this.items.add(category);
                }
            } else {
                this.items = items;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // A position at or past the end gives null instead of throwing.
            return items != null && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterViewHolder holder;
            // A recycled row keeps its FilterViewHolder in the tag, so the title view is looked up
            // only once.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_highlights_filter, parent, false);
                holder = new FilterViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FilterViewHolder) convertView.getTag();
            }
            FilterItem item = (FilterItem) getItem(position);
            if (item != null) {
                holder.titleView.setText(item.getTitle());
            }
            // The holder always gets the current item, so a click selects the row shown;
            // onFilterSelected ignores null.
            holder.setItem(item);
            return convertView;
        }
    }

    //  the ViewHolder for item of  filter
    public class FilterViewHolder extends BaseRecyclerAdapter.ItemHolder<FilterItem> {
        private TextView titleView;

        public FilterViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.highlights_filter_text);
        }

        @Override
        public void onClick(View v) {
            // Switches the child list before closing the drawer.
            onFilterSelected(getItem());
            drawerLayout.closeDrawer(Gravity.TOP);
        }
    }
}
