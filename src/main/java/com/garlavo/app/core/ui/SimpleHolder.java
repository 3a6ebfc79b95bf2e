package com.garlavo.app.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;

/**
 * A row inflated from a layout whose click goes to its listener.
 */
public class SimpleHolder<T> extends BaseRecyclerAdapter.ItemHolder<T> {

    private BaseRecyclerAdapter.OnItemClickListener listener;

    public SimpleHolder(Context context, ViewGroup parent, int layout) {
        super(LayoutInflater.from(context), parent, layout);
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(this, v);
        }
    }
}
