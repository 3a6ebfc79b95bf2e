package com.garlavo.app.core.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

        public void bind(T item) {
        }
    }

    private final Context context;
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
