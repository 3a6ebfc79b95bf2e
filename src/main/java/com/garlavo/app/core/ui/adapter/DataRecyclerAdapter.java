/*
 * Adds a shared LayoutInflater, made once from the adapter's Context, and a data-oriented row
 * holder on top of BaseRecyclerAdapter. Subclasses use getInflater to build DataViewHolder rows,
 * whose getData and setData are other names for the item accessors.
 */
package com.garlavo.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * A {@link BaseRecyclerAdapter} whose rows are inflated from a layout.
 */
public abstract class DataRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * A row inflated from a layout that holds one item (its data); a click on the row goes to its
     * listener.
     */
    public static class DataViewHolder<T> extends BaseRecyclerAdapter.ItemHolder<T> {

        public DataViewHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
            super(inflater, parent, layout);
        }

        public T getData() {
            return getItem();
        }

        /**
         * Keeps the item (an item of the adapter, so of the row's type) and shows it.
         */
        public void setData(Object data) {
            bind(data);
        }

        /**
         * Marks the row as the chosen one.
         */
        public void setChecked(boolean checked) {
            // Sets the activated state through setSelected, and also the checked state when the
            // row's root view is Checkable; for other root views only the activated state changes.
            setSelected(checked);
            if (itemView instanceof Checkable) {
                ((Checkable) itemView).setChecked(checked);
            }
        }
    }

    private final LayoutInflater inflater;

    public DataRecyclerAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
