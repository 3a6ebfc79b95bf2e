package com.garlavo.app.core.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * A paged list appends its next page to the adapter's own list and sets that list again.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void settingItsOwnListKeepsTheItems() {
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        adapter.setItems(Arrays.asList("a", "b", "paging"));

        List<String> items = adapter.getItems();
        items.remove(items.size() - 1);
        items.addAll(Arrays.asList("c", "d"));
        adapter.setItems(items);

        assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getItems());
    }
}
