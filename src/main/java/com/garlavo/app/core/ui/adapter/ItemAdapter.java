/*
 * Base for ViewPager adapters over a list. Subclasses build each page in createView; this class
 * adds the page to the pager and removes it when the pager drops it. The page view itself is the
 * key object that instantiateItem returns, which is why isViewFromObject compares by identity. A
 * null list gives zero pages.
 */
package com.garlavo.app.core.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A ViewPager adapter over a list of items: each page is the view {@link #createView} makes for its
 * position.
 */
public abstract class ItemAdapter<T> extends PagerAdapter {

    private final LayoutInflater inflater;
    private List<T> items;

    public ItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * The list last given to {@link #setItems} (the same object), or null.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Takes the list (kept as given, not copied) and rebuilds the pages.
     */
    public void setItems(List<T> items) {
        // Because the list is not copied, later changes to it show only after notifyDataSetChanged
        // is called again.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Makes the page of the position, without adding it to the parent.
     */
    public abstract View createView(int position, ViewGroup parent);

    /**
     * The number of distinct items behind the pages.
     */
    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(position, container);
        // Added here because createView leaves attaching to this method; destroyItem later removes
        // this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
