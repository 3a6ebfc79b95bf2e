/*
 * Helpers that set the visibility or text of a single view, and swap two views so that only one of
 * them stays on screen.
 */
package com.garlavo.engine.ui.util;

import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers. A null view is ignored by each of them.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Shows the view, or hides it as {@link View#GONE}. A null view is ignored.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hiding uses GONE rather than INVISIBLE, so a hidden view also gives up its layout
            // space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the text of a text view; any other view is ignored.
     */
    public static void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Shows {@code show} and hides {@code hide}, with a short fade when {@code animate} is set.
     */
    public static void switchViews(View show, View hide, boolean animate) {
        // The old view is hidden before the new one is shown, so the two are not visible together.
        if (hide != null) {
            hide.setVisibility(View.GONE);
        }
        if (show != null) {
            show.setVisibility(View.VISIBLE);
            if (animate) {
                // Alpha is reset to zero before the fade. With animate false the alpha is left
                // alone, so the view keeps whatever value it had before.
                show.setAlpha(0f);
                show.animate().alpha(1f).setDuration(show.getResources().getInteger(android.R.integer.config_shortAnimTime));
            }
        }
    }
}
