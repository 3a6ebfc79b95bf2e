/*
 * Lists news entries and opens a chosen headline through a listener that the host supplies.
 * onViewCreated builds the list, and the presenter loads entries into entriesCallback. That
 * callback's flag records whether a load has ever succeeded, so later loads keep the existing
 * content visible. Both a tap on a headline and a selection requested by id through selectHeadline
 * end in OnHeadlineSelectedListener.onHeadLineSelected. A selection made during loading waits in
 * pendingSelection until the entries arrive.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.SimpleHolder;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.list.ListController;
import com.garlavo.app.core.ui.list.OnRefreshListener;
import com.garlavo.app.template.R;
import com.garlavo.app.template.presenter.EntriesPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.ui.holder.HeadLineViewHolder;
import com.garlavo.app.template.util.ErrorMessageHelper;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.FragmentUtil;

import java.util.List;

public class NewsFragment extends TigoBaseFragment {

    /**
     * Implemented by the host; onAttach looks it up through FragmentUtil.getCallback.
     */
    public interface OnHeadlineSelectedListener {
        void onHeadLineSelected(UIHeadLine headline);
    }

    private ListController listController;
    /**
     * Must be set before onViewCreated. onDetach destroys it and clears it, and selectHeadline
     * checks for that.
     */
    EntriesPresenter presenter;
    private OnHeadlineSelectedListener listener;

    private final OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(boolean pullToRefresh) {
            // Only pull-to-refresh reloads; any other refresh signal is ignored.
            if (pullToRefresh) {
                presenter.loadEntries(entriesCallback);
            }
        }
    };

    /**
     * The flag is reset to false in onViewCreated and becomes true on the first successful load,
     * so later loads leave the current list on screen.
     */
    private final FlagHolder<List<UIEntry>> entriesCallback = new FlagHolder<List<UIEntry>>() {

        @Override
        public void onLoadStarted(LoadState state) {
            // A silent load neither shows the refresh spinner nor hides content.
            boolean progress = !state.isSilent();
            listController.setRefreshing(progress);
            // Content and any message are hidden only for a visible load with no earlier success,
            // so the first load shows a blank list instead of stale text.
            if (progress && !isFlag()) {
                listController.setContentShown(false);
                if (listController.getMessageView() != null) {
                    listController.getMessageView().setMessageShown(false);
                }
            }
        }

        @Override
        public void onLoadFailed(LoadState state) {
            listController.stopRefreshing();
            // An error replaces the list only when nothing has loaded yet. After a success, a
            // failed reload just stops the spinner.
            if (!state.isSilent() && !isFlag()) {
                listController.setContentShown(false);
                ErrorMessageHelper.showError(listController.getMessageView(), state.getError());
            }
        }

        @Override
        public void onLoadSucceeded(List<UIEntry> entryList, LoadState state) {
            setFlag(true);
            listController.stopRefreshing();
            // A null list and an empty list both show the no-content message instead of the list.
            if (entryList == null || entryList.size() == 0) {
                listController.setContentShown(false);
                if (listController.getMessageView() != null) {
                    listController.getMessageView().setSecondaryMessage("$nlkey/nl.message.nocontent");
                    listController.getMessageView().setMessageShown(true);
                }
            } else {
                listController.setContentShown(true);

                if (listController.getAdapter() != null) {
                    ((HeadlineAdapter) listController.getAdapter()).setItems(entryList);
                    AnalyticsManager.getInstance().trackNewsListed();
                }
                // A selection requested during loading is served here, but only when the list has
                // entries. After an empty result the pending flag stays set for the next non-empty
                // load.
                if (pendingSelection) {
                    pendingSelection = false;
                    openSelectedHeadline();
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = FragmentUtil.getCallback(this, OnHeadlineSelectedListener.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingEvents.trackPageView("START", "NEWS");
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackingEvents.trackPageView("STOP", "NEWS");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.destroy();
        presenter = null;
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsManager.getInstance().trackNews();

        setupList(view);
        // setFlag(false) returns the callback itself, so it is reset and passed for the first load
        // in one step.
        presenter.loadEntries(entriesCallback.setFlag(false));
    }

    private void setupList(View v) {
        listController = new ListController(v, refreshListener);

        listController.setAdapter(new HeadlineAdapter(getActivity()));
    }

    private class HeadlineAdapter extends BaseRecyclerAdapter {

        HeadlineAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // The entry type doubles as the view type. createHeadlineViewHolder accepts only type
            // 7 and throws for anything else.
            return ((UIEntry) getItem(position)).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHeadlineViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEntry((BaseRecyclerAdapter.BaseViewHolder) holder, position);
        }

        public BaseRecyclerAdapter.BaseViewHolder<UIEntry> createHeadlineViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerAdapter.BaseViewHolder<UIEntry> holder;
            switch (viewType) {
                // headline entries
                case 7: {
                    SimpleHolder<UIEntry> headlineHolder = new SimpleHolder<>(getContext(), parent, R.layout.item_head_line);
                    HeadLineViewHolder hv = new HeadLineViewHolder(headlineHolder.itemView, getActivity());
                    NewsFragment.this.registerViewHolder(hv);
                    headlineHolder.setBinder(hv);
                    // Taps on the row go to itemClickListener.
                    headlineHolder.setOnItemClickListener(itemClickListener);
                    holder = headlineHolder;
                    break;
                }
                default:
                    throw new IllegalStateException("Unsupported view type: " + viewType);
            }
            return holder;
        }

        public void bindEntry(BaseRecyclerAdapter.BaseViewHolder<UIEntry> holder, int position) {
            holder.bind(getItem(position));
        }
    }

    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseRecyclerAdapter.BaseViewHolder holder, View view) {
            // Every clicked entry is cast to UIHeadLine, so type-7 entries must be headlines.
            final UIHeadLine headLine = (UIHeadLine) ((SimpleHolder) holder).getItem();
            AnalyticsManager.getInstance().trackNewsClicked(headLine.getDate(),
                    headLine.getTitle());
            // The click is tracked even after onDetach has cleared the listener, but then nothing
            // opens.
            if (listener != null) {
                listener.onHeadLineSelected(headLine);
            }
        }
    };

    /**
     * Set by selectHeadline. openSelectedHeadline reads it, including when it runs later from
     * onLoadSucceeded.
     */
    private String headlineId;
    private boolean pendingSelection;

    public void selectHeadline(String headlineId) {
        this.headlineId = headlineId;
        // The check is posted to the calling thread's looper, so it runs after this call returns.
        // The id is stored first so that openSelectedHeadline sees it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // while entries are still loading, the selection is opened once they arrive; a
                // detached page opens nothing
                if (presenter == null) {
                    return;
                }
                if (presenter.isLoading()) {
                    pendingSelection = true;
                } else {
                    openSelectedHeadline();
                }
            }
        });
    }

    public void openSelectedHeadline() {
        UIHeadLine headLine = findHeadline(headlineId);
        // When no headline matches, the selection is dropped silently.
        if (headLine != null) {
            listener.onHeadLineSelected(headLine);
        }
    }

    public UIHeadLine findHeadline(String headlineId) {
        UIHeadLine headLine = null;
        // Scans the adapter's current items in order and returns the first UIHeadLine whose id
        // matches. A null id, no items or no match all give null.
        if (listController.getAdapter() != null && ((HeadlineAdapter) listController.getAdapter()).getItems() != null) {
            List<? extends UIEntry> entries = ((HeadlineAdapter) listController.getAdapter()).getItems();
            if (headlineId != null) {
                for (UIEntry e : entries) {
                    if (e instanceof UIHeadLine) {
                        if (headlineId.equals(e.getId())) {
                            headLine = (UIHeadLine) e;
                            break;
                        }
                    }
                }
            }
        }
        return headLine;
    }
}
