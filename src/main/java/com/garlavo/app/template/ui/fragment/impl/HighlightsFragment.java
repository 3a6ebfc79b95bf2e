/*
 * Shows one category's highlights as a paged list and sends item clicks to a listener. The "All"
 * id loads by the configured type id, and any other id loads by key; both use the same loader and
 * the same loadCallback. The first load, the pull-down refresh and each paging load all pass
 * through loadCallback. Each load replaces the adapter's list or appends to it, depending on the
 * shared paging flag. The adapter sets that flag and starts the next page when binding reaches the
 * row before a trailing paging row. Clicks on program rows and category rows go to
 * HighlightsListener.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.bean.UICategory;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.loader.ListLoader;
import com.garlavo.app.core.repository.ProgramRepository.LoadType;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.SimpleHolder;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.list.ListController;
import com.garlavo.app.core.ui.list.OnRefreshListener;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.ui.holder.CategoryViewHolder;
import com.garlavo.app.template.ui.holder.ProgramViewHolder;
import com.garlavo.app.template.util.ErrorMessageHelper;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.FragmentUtil;

import java.util.List;

public class HighlightsFragment extends TigoBaseFragment {
    // the initialize argument identifier of category id
    private static final String ArgumentCategoryId = "ArgumentCategoryId";
    private static final String ArgumentCategoryName = "ArgumentCategoryName";

    /**
     * Shared by the first load, refresh and paging, so all three report to loadCallback; it is
     * destroyed and set to null in onDetach.
     */
    ListLoader contentLoader;

    private String categoryId;
    /**
     * Built in setupViews with refreshListener; the load callbacks and the adapter use it for the
     * loading, content, message and refresh views.
     */
    private ListController listController;
    /**
     * Stays null if no callback is found; itemClickListener checks for null before calling it.
     */
    private HighlightsListener listener;
    /**
     * Becomes true once the last bound entry is the paging row (type 9). When true, onLoadSucceeded
     * appends instead of replacing and the full-screen loading view stays hidden. Only a mandatory
     * refresh resets it.
     */
    private boolean paging;
    private String categoryName;

    // listen fragment action
    public interface HighlightsListener {
        void onCategorySelected(UICategory category);

        void onProgramSelected(UIProgram program, String categoryId, String categoryName);
    }

    /**
     * Category id and name go into the arguments so they survive fragment recreation. The listener
     * is resolved in onAttach through FragmentUtil.getCallback.
     */
    public static HighlightsFragment newInstance(String categoryId,String categoryName, HighlightsListener listener) {
        HighlightsFragment fragment = new HighlightsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ArgumentCategoryId, categoryId);
        bundle.putString(ArgumentCategoryName, categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = FragmentUtil.getCallback(this, HighlightsListener.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here (attachToRoot is false); the fragment
        // machinery adds it.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_highlights, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listController must exist before a load starts, because loadCallback uses it as soon as
        // loading begins.
        setupViews(view);
        if (getArguments() != null) {
            categoryId = getArguments().getString(ArgumentCategoryId);
            categoryName = getArguments().getString(ArgumentCategoryName);
        }
        // "All" matches case-insensitively and loads by type with the numeric type id from the
        // menu config. setFlag(false) marks that nothing has loaded yet.
        if ("All".equalsIgnoreCase(categoryId)) {
            contentLoader.loadByType(loadCallback.setFlag(false), getAllTypeId(), LoadType.FIRST_LOADING);

        } else {
            // Any other id, including a numeric category id from the master fragment, is used as
            // the loader key.
            contentLoader.loadByKey(loadCallback.setFlag(false), categoryId, LoadType.FIRST_LOADING);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the STOP event in onStop, so each visible period is tracked as a start and a
        // stop.
        TrackingEvents.trackPageView("START", "HIGHLIGHT");
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackingEvents.trackPageView("STOP", "HIGHLIGHT");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends loading when the fragment leaves its activity; contentLoader is not usable after
        // this.
        contentLoader.destroy();
        contentLoader = null;
    }

    /**
     * The flag stays false until the first onLoadSucceeded. While it is false, an empty loading or failed
     * state hides the content area. After that, refresh and paging failures leave the shown list
     * in place.
     */
    private FlagHolder<List<UIEntry>> loadCallback = new FlagHolder<List<UIEntry>>() {

        @Override
        public void onLoadStarted(LoadState listResult) {
            boolean isEmpty = !listResult.hasData();
            // While paging, the full-screen loading view is left alone, so the list stays visible
            // with its own paging row.
            if (!paging) {
                listController.setLoadingShown(isEmpty);
            }
            // If the list is empty before any success, the content and any old message are hidden
            // so only the loading view shows.
            if (isEmpty && !isFlag()) {
                listController.setContentShown(false);
                if (listController.getMessageView() != null) {
                    listController.getMessageView().setMessageShown(false);
                }
            }
        }

        // a page of entries arrived; append it when paging, else replace the list
        @Override
        public void onLoadSucceeded(List<UIEntry> list, LoadState listResult) {
            // Set first so that later failures and empty loading states no longer hide the list
            // that is about to be shown.
            setFlag(true);
            listController.stopRefreshing();
            listController.setContentShown(true);
            if (list != null) {
                // The adapter is created on the first successful load and reused afterwards, so
                // paging can reach the items it already holds.
                if (listController.getAdapter() == null) {
                    listController.setAdapter(new HighlightsAdapter(getActivity()));
                }
                HighlightsAdapter adapter = (HighlightsAdapter) listController.getAdapter();
                List<UIEntry> oldList = adapter.getItems();
                // The old list ends with the type-9 paging row, which is removed before the new
                // page is added. Example: [p1,p2,p3,loader] plus [p4,p5,loader] gives
                // [p1,p2,p3,p4,p5,loader]. If the new page has no paging row, paging stops there.
                if (paging && oldList != null) {
                    oldList.remove(oldList.get(oldList.size() - 1));
                    oldList.addAll(list);
                    adapter.setItems(oldList);
                } else {
                    // Used for the first load and after a mandatory refresh, because both of these
                    // replace the whole list.
                    adapter.setItems(list);
                }
            }
        }

        @Override
        public void onLoadFailed(LoadState listResult) {
            listController.stopRefreshing();
            // The error is shown only when nothing has ever loaded; otherwise the old list stays
            // and only the refresh indicator stops.
            if (!listResult.hasData() && !isFlag()) {
                listController.setContentShown(false);
                ErrorMessageHelper.showError(listController.getMessageView(), listResult.getError());
            }
        }
    };

    /**
     * The adapter for fragment highlights list
     */
    public class HighlightsAdapter extends BaseRecyclerAdapter {

        HighlightsAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((BaseRecyclerAdapter.ItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // The entry's own type is the view type, so 3, 8 and 9 pick the program, category and
            // paging layouts in createItemHolder.
            return ((UIEntry) getItem(position)).getType();
        }

        public BaseRecyclerAdapter.ItemHolder<UIEntry> createItemHolder(ViewGroup parent, int itemViewType) {
            SimpleHolder holder = null;
            switch (itemViewType){
                case 3:
                    holder = new SimpleHolder<>(getContext(), parent, R.layout.item_highlights);
                    ProgramViewHolder programViewHolder = new ProgramViewHolder(holder.itemView);
                    // Only program holders are registered with the fragment; category holders are
                    // not.
                    HighlightsFragment.this.registerViewHolder(programViewHolder);
                    holder.setOnItemClickListener(itemClickListener);
                    holder.setBinder(programViewHolder);
                    break;
                case 8:
                    holder = new SimpleHolder<>(getContext(), parent, R.layout.item_highlights);
                    CategoryViewHolder categoryViewHolder = new CategoryViewHolder(holder.itemView, getActivity());
                    holder.setOnItemClickListener(itemClickListener);
                    holder.setBinder(categoryViewHolder);
                    break;
                case 9:
                    // The paging row gets no binder and no click listener; it only shows loading
                    // progress.
                    holder = new SimpleHolder<>(getContext(), parent, R.layout.app_paging_loading);
                    break;
                default:
                    // An entry of any other type fails when its view is created.
                    throw new IllegalStateException("Unsupported view type: " + itemViewType);
            }
            return holder;
        }

        public void bindItemHolder(BaseRecyclerAdapter.ItemHolder<UIEntry> holder, final int position) {
            holder.setItem((UIEntry) getItem(position));
            // The last entry is checked on every bind; a trailing type-9 row means more pages
            // exist.
            if (((UIEntry) getItem(getItemCount()-1)).getType() == 9) {
                paging = true;
                // The next page is requested when the row just before the paging row is bound.
                // Example: with 20 entries, loader at index 19, binding index 18 calls the loader.
                if (position == getItemCount() - 2) {
                    // A refresh spinner still running would otherwise stay visible during the
                    // paging load.
                    if (listController.isRefreshing()) {
                        listController.stopRefreshing();
                    }
                    if ("All".equalsIgnoreCase(categoryId)) {
                        contentLoader.loadByType(loadCallback, getAllTypeId(), LoadType.PULL_UP_PAGING);
                    } else {
                        contentLoader.loadByKey(loadCallback, categoryId, LoadType.PULL_UP_PAGING);
                    }
                }
            }
        }
    }

    // pull to refresh list action
    private final OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(boolean mandatory) {
            // A refresh that is not mandatory is ignored.
            if (mandatory) {
                // Cleared so the refreshed result replaces the list and does not append to it.
                paging = false;
                if ("All".equalsIgnoreCase(categoryId)) {
                    contentLoader.loadByType(loadCallback, getAllTypeId(), LoadType.PULL_DOWN_REFRESH);

                } else {
                    contentLoader.loadByKey(loadCallback, categoryId, LoadType.PULL_DOWN_REFRESH);
                }
            }
        }
    };

    private void setupViews(View view) {
        listController = new ListController(view, refreshListener);
    }

    private int getAllTypeId() {
        // The configured value must be a decimal integer; Integer.valueOf throws
        // NumberFormatException for null or for any other text.
        return Integer.valueOf(MenuManager.getInstance().getEntryValue("kHighlights", "allType"));
    }

    // handles clicks on program and category items
    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerAdapter.BaseViewHolder holder, View view) {
            if (listener != null) {
                // The view type equals the entry type, so a click on the paging row (type 9)
                // matches no case and does nothing.
                switch (holder.getItemViewType()) {
                    case 8:
                        UICategory category = (UICategory) ((SimpleHolder) holder).getItem();
                        listener.onCategorySelected(category);
                        break;
                    case 3:
                        UIProgram program = (UIProgram) ((SimpleHolder) holder).getItem();
                        listener.onProgramSelected(program, categoryId, categoryName);
                        // Analytics are sent after the listener has been notified, and only for
                        // program clicks.
                        AnalyticsManager.getInstance().trackHighlightVideoClicked(program.getTitle(),program.getRunTime(),categoryId,categoryName);
                        break;
                }
            }
        }
    };
}
