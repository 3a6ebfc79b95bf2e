/*
 * A plain ItemHolder built from a Context: it inflates the layout for the parent without attaching
 * it, and takes the base holder's row-click handling unchanged.
 */
package com.garlavo.app.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;

/**
 * A row inflated from a layout whose click goes to its listener.
 */
public class SimpleHolder<T> extends BaseRecyclerAdapter.ItemHolder<T> {

    public SimpleHolder(Context context, ViewGroup parent, int layout) {
        super(LayoutInflater.from(context), parent, layout);
    }
}
