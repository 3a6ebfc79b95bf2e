package com.garlavo.app.core.ui.composite;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.app.core.R;

/**
 * The list of a page: the RecyclerView R.id.list in the page's view (or the view itself), laid out
 * as a vertical list.
 */
public class RecyclerComposite {

    private final RecyclerView recyclerView;

    public RecyclerComposite(View view) {
        View list = view instanceof RecyclerView ? view : view.findViewById(R.id.list);
        recyclerView = (RecyclerView) list;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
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
     * Rebinds every row.
     */
    public void refresh() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
