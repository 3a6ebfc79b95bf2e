/*
 * A list controller over the page's RecyclerView that adds only a default vertical
 * LinearLayoutManager and a refresh that redraws every row.
 */
package com.garlavo.app.core.ui.composite;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlavo.app.core.ui.list.ListController;

/**
 * The list of a page without loading states: the RecyclerView R.id.list in the page's view (or the
 * view itself), laid out as a vertical list unless it has a layout manager.
 */
public class RecyclerComposite extends ListController {

    public RecyclerComposite(View view) {
        super(view, null);
        if (getRecyclerView().getLayoutManager() == null) {
            getRecyclerView().setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }

    /**
     * Rebinds every row.
     */
    public void refresh() {
        // With no adapter set yet, refresh does nothing.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
