/*
 * Gives every list a one-column vertical staggered grid by default. Its layout manager makes every
 * item view carry the manager's own LayoutParams subclass, by wrapping each generated params
 * object and rejecting any other type.
 */
package com.garlavo.app.core.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The app's list: laid out by an {@link NLStaggeredGridLayoutManager} of one column unless a
 * layout manager is set.
 */
public class NLRecyclerView extends RecyclerView {

    public NLRecyclerView(Context context) {
        this(context, null);
    }

    public NLRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NLRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            // One column in VERTICAL orientation lays items out like a plain vertical list.
            setLayoutManager(new NLStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }
    }

    /**
     * A staggered grid whose rows carry {@link LayoutParams}.
     */
    public static class NLStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

        public NLStaggeredGridLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            // Each generate method wraps the superclass's result, copying its size and margins, so
            // every item ends up with the subclass.
            return new LayoutParams(super.generateDefaultLayoutParams());
        }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            return new LayoutParams(super.generateLayoutParams(lp));
        }

        @Override
        public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
            // Returning false for any other params makes RecyclerView regenerate them through
            // generateLayoutParams(lp) when a view is added.
            return lp instanceof LayoutParams;
        }

        /**
         * The row layout params of the grid (margins included).
         */
        public static class LayoutParams extends StaggeredGridLayoutManager.LayoutParams {

            public LayoutParams(Context c, AttributeSet attrs) {
                super(c, attrs);
            }

            /**
             * Copy constructor used by the generate methods to wrap the superclass's params.
             */
            public LayoutParams(RecyclerView.LayoutParams source) {
                super(source);
            }
        }
    }
}
