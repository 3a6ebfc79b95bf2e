/*
 * Wraps a page's list views so the page drives them through one object: the constructor looks the
 * views up once, and afterwards the adapter, the content and loading states and the
 * pull-to-refresh spinner are all set through this class. Every optional view is null-checked, so
 * a page without a refresh layout, loading view or progress gets no-ops and isRefreshing returns
 * false. A pull calls the given listener with true, and the spinner keeps going until
 * setRefreshing(false) or stopRefreshing is called.
 */
package com.garlavo.app.core.ui.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.app.core.R;
import com.garlavo.app.core.ui.widget.LoadingView;

/**
 * The list of a page and its states, found in the page's view: the list R.id.list, its
 * pull-to-refresh R.id.refresh_layout, the loading and message view R.id.loading_view and the
 * small progress R.id.list_progress (the last three optional). The list is hidden while the page
 * has nothing to show; showing it ends the loading and message states.
 */
public class ListController {

    /**
     * Required view: setAdapter, getAdapter and setContentShown use it without a null check, so
     * the page view must contain R.id.list.
     */
    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout refreshLayout;
    private final LoadingView messageView;
    private final View progressView;

    public ListController(View view, final OnRefreshListener listener) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        messageView = (LoadingView) view.findViewById(R.id.loading_view);
        progressView = view.findViewById(R.id.list_progress);
        if (refreshLayout != null) {
            // Pull-to-refresh is enabled only when there is a listener to tell; with a null
            // listener the gesture is off.
            refreshLayout.setEnabled(listener != null);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (listener != null) {
                        listener.onRefresh(true);
                    }
                }
            });
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * The view of the loading and message states; null when the page has none.
     */
    public LoadingView getMessageView() {
        return messageView;
    }

    /**
     * The small progress shown over the list; null when the page has none.
     */
    public View getProgressView() {
        return progressView;
    }

    /**
     * Shows or hides the page's loading progress.
     */
    public void setLoadingShown(boolean shown) {
        if (messageView != null) {
            messageView.setProgressShown(shown);
        }
    }

    /**
     * Shows the list (ending the loading and message states) or hides it.
     */
    public void setContentShown(boolean shown) {
        // INVISIBLE rather than GONE, so the hidden list keeps its place in the layout. Hiding
        // leaves the loading view as it is, while showing clears both its progress and its
        // message.
        recyclerView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (shown && messageView != null) {
            messageView.setProgressShown(false);
            messageView.setMessageShown(false);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }

    public boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }
}
