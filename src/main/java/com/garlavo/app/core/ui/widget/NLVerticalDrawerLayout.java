/*
 * Open and closed are plain visibility: a drawer is VISIBLE when open and GONE when closed, with
 * no animation. Drawers are found by the vertical part of their FrameLayout gravity, so one layout
 * can hold a top drawer and a bottom drawer beside the content. Every attached ToggleDrawable is
 * invalidated on each open or close, and on redraw it reads isDrawerOpen(Gravity.TOP).
 */
package com.garlavo.app.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose drawer slides over the content from the top (or the bottom): the drawer is the
 * child laid out with that vertical layout_gravity; it starts closed.
 */
public class NLVerticalDrawerLayout extends FrameLayout {

    /**
     * Drawables registered through attach; only these are told to redraw when a drawer changes.
     */
    private final List<ToggleDrawable> toggles = new ArrayList<>();

    public NLVerticalDrawerLayout(Context context) {
        super(context);
    }

    public NLVerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NLVerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation are hidden; a drawer added later in code keeps
        // whatever visibility it has.
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    public void openDrawer(int gravity) {
        setDrawerShown(gravity, true);
    }

    public void closeDrawer(int gravity) {
        setDrawerShown(gravity, false);
    }

    public void toggleDrawer(int gravity) {
        setDrawerShown(gravity, !isDrawerOpen(gravity));
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * Closes the drawer; false when it was not open.
     */
    public boolean closeDrawerIfOpen(int gravity) {
        if (isDrawerOpen(gravity)) {
            closeDrawer(gravity);
            return true;
        }
        return false;
    }

    private void setDrawerShown(int gravity, boolean shown) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(shown ? VISIBLE : GONE);
            if (shown) {
                // FrameLayout draws children in order, so moving the drawer last makes it draw
                // over the content.
                drawer.bringToFront();
            }
            for (ToggleDrawable toggle : toggles) {
                toggle.invalidateSelf();
            }
        }
    }

    private View findDrawer(int gravity) {
        // Only the vertical bits count: Gravity.TOP | Gravity.START matches the top drawer. A
        // gravity with no vertical part finds nothing, so open, close and toggle do nothing.
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // When two drawers share a gravity, the first child wins.
            if (isDrawer(child) && (((LayoutParams) child.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK) == vertical) {
                return child;
            }
        }
        return null;
    }

    private static boolean isDrawer(View child) {
        // Children with any other LayoutParams type are never drawers.
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return false;
        }
        int vertical = ((LayoutParams) child.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
        return vertical == Gravity.TOP || vertical == Gravity.BOTTOM;
    }

    /**
     * The drawer's indicator: the given drawable, turned upside down while the top drawer is
     * open.
     */
    public static class ToggleDrawable extends Drawable {

        private final NLVerticalDrawerLayout layout;
        private final Drawable drawable;

        @SuppressWarnings("deprecation")
        public ToggleDrawable(NLVerticalDrawerLayout layout, int drawableRes) {
            this.layout = layout;
            this.drawable = layout.getResources().getDrawable(drawableRes);
        }

        /**
         * Follows the layout's drawer from now on; returns this drawable.
         */
        public ToggleDrawable attach() {
            // Without this call the drawable is not invalidated when the drawer opens or closes.
            layout.toggles.add(this);
            return this;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.save();
            // Only the top drawer flips the indicator; save and restore keep the rotation from
            // affecting later drawing.
            if (layout.isDrawerOpen(Gravity.TOP)) {
                canvas.rotate(180, bounds.exactCenterX(), bounds.exactCenterY());
            }
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // The wrapped drawable gets the same bounds, so rotating around their center turns it
            // in place.
            drawable.setBounds(bounds);
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            drawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return drawable.getOpacity();
        }
    }
}
