/*
 * Base of the app's RecyclerView adapters: it keeps the items in its own list and defines the row
 * holders. ItemHolder stores its item, hands it to an optional ViewBinder on every setItem, and
 * sends clicks on the whole row to an OnItemClickListener. bind(Object) is the untyped entry
 * point: it casts the item and calls setItem. Subclasses create and bind the holders, while this
 * class answers getItemCount and setItems from the kept list.
 */
package com.garlavo.app.core.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.ui.binder.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told of a click on a row.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder viewHolder, View view);
    }

    /**
     * A row that shows one item.
     */
    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the item (an item of the adapter, so of the row's type).
         */
        public void bind(Object item) {
        }
    }

    /**
     * A row that keeps its item, shows it through its binder and takes the clicks on its view
     * ({@link #onClick(View)}: by default they go to its listener).
     */
    public static class ItemHolder<T> extends BaseViewHolder<T> implements View.OnClickListener {

        private T item;
        private ViewBinder binder;
        private OnItemClickListener listener;

        public ItemHolder(View itemView) {
            super(itemView);
            // The holder registers itself as the row's click listener, so every row reports clicks
            // without further setup; with no listener set, onClick does nothing.
            itemView.setOnClickListener(this);
        }

        public ItemHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
            // Inflated with attachToRoot false so the RecyclerView, not the inflater, adds the row
            // to the parent; the parent still supplies the layout params.
            this(inflater.inflate(layout, parent, false));
        }

        public T getItem() {
            return item;
        }

        @SuppressWarnings("unchecked")
        public void setItem(T item) {
            this.item = item;
            if (binder != null) {
                // The binder is called even when the item is null, so binders must accept null.
                binder.bind(item);
            }
        }

        public void setBinder(ViewBinder binder) {
            this.binder = binder;
        }

        public ViewBinder getBinder() {
            return binder;
        }

        /**
         * Marks the row as the chosen one.
         */
        public void setSelected(boolean selected) {
            itemView.setActivated(selected);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bind(Object item) {
            setItem((T) item);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(this, v);
            }
        }
    }

    private final Context context;
    /**
     * Owned by the adapter and replaced only through setItems. getItems returns this live list, so
     * changes made through it show only after a notify call.
     */
    private final List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items (null clears them) and redraws the rows.
     */
    public void setItems(List<? extends T> newItems) {
        // When the adapter's own list is passed back (for example after editing getItems()),
        // clearing it would also empty the source, so the method only redraws.
        if (newItems == items) {
            notifyDataSetChanged();
            return;
        }
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
