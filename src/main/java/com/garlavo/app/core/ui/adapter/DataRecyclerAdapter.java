package com.garlavo.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * A {@link BaseRecyclerAdapter} whose rows are inflated from a layout.
 */
public abstract class DataRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * A row inflated from a layout that holds one item; a click on the row goes to its listener.
     */
    public static class DataViewHolder<T> extends BaseRecyclerAdapter.BaseViewHolder<T> {

        private T data;
        private BaseRecyclerAdapter.OnItemClickListener listener;

        public DataViewHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
            super(inflater.inflate(layout, parent, false));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(DataViewHolder.this, v);
                    }
                }
            });
        }

        public T getData() {
            return data;
        }

        /**
         * Keeps the item (an item of the adapter, so of the row's type) and shows it.
         */
        @SuppressWarnings("unchecked")
        public void setData(Object data) {
            this.data = (T) data;
            bind(data);
        }

        /**
         * Marks the row as the chosen one.
         */
        public void setChecked(boolean checked) {
            itemView.setActivated(checked);
            if (itemView instanceof Checkable) {
                ((Checkable) itemView).setChecked(checked);
            }
        }

        public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
            this.listener = listener;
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
