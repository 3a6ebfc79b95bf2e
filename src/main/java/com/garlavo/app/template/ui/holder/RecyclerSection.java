/*
 * Wraps a section layout holding a list, a content view and an empty view, each found by id. Any
 * of them may be missing from the layout, and each method skips the missing ones. showEmpty and
 * showContent switch between the content view and the empty view. setAdapter gives the list a
 * linear layout before attaching the adapter.
 */
package com.garlavo.app.template.ui.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.app.core.ui.adapter.DataRecyclerAdapter;
import com.garlavo.app.core.ui.widget.NLRecyclerView;
import com.garlavo.app.template.R;

public class RecyclerSection {
    private NLRecyclerView list;
    private View contentView;
    private View emptyView;
    public RecyclerSection(View v){
        list = (NLRecyclerView) v.findViewById(R.id.list);
        contentView = v.findViewById(R.id.content);
        emptyView = v.findViewById(R.id.empty);
    }

    public void setAdapter(DataRecyclerAdapter adapter){
        // With no list or a null adapter nothing changes, and any earlier adapter stays attached.
        if (list != null && adapter != null) {
            // A new LinearLayoutManager is made on each call; built from just a context it is
            // vertical, so items are laid out in one column.
            LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
            list.setLayoutManager(layoutManager);
            list.setAdapter(adapter);
        }
    }

    public RecyclerView.Adapter getAdapter(){
        RecyclerView.Adapter adapter = null;
        if (list != null) {
            adapter = list.getAdapter();
        }
        // This is null when the layout has no list or no adapter was set.
        return adapter;
    }

    public void showEmpty(){
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showContent(){
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
