/*
 * A RecyclerView row whose item is shown by several ViewBinder parts. Parts are added with
 * addComposite after construction. Each setItem first lets the base holder keep the item and call
 * its own binder. It then calls every part in turn with the same item.
 */
package com.garlavo.app.core.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.app.core.ui.adapter.DataRecyclerAdapter;
import com.garlavo.app.core.ui.binder.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A row inflated from a layout whose parts each show the row's item, in the order they were added.
 */
public class CompositeViewHolder<T> extends DataRecyclerAdapter.DataViewHolder<T> {

    private final List<ViewBinder> composites = new ArrayList<>();

    public CompositeViewHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
        super(inflater, parent, layout);
    }

    /**
     * Adds a part; null (a row with nothing to show) adds nothing.
     */
    public void addComposite(ViewBinder composite) {
        if (composite != null) {
            // Duplicates are not checked, so a part added twice binds twice.
            composites.add(composite);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setItem(T item) {
        super.setItem(item);
        for (ViewBinder composite : composites) {
            composite.bind(item);
        }
    }
}
