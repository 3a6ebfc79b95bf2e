/*
 * Keeps the pending Volley request of each view in a weak map. A new load for a view first cancels
 * the old one, so a reused view does not later show an image it no longer asked for. Entries of
 * views that are garbage collected drop out of the map on their own.
 */
package com.garlavo.app.core.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.garlavo.common.network.NetworkClient;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads remote images into views through the network client's image loader, one load per view:
 * a new load or {@link #cancel(View)} drops the view's previous one. Main thread only.
 */
public final class ImageLoaderHelper {

    /**
     * WeakHashMap is not synchronized, which is why this runs on the main thread only. Its weak
     * keys keep a discarded view from being held in memory.
     */
    private static final Map<View, ImageLoader.ImageContainer> loads = new WeakHashMap<>();

    private ImageLoaderHelper() {
    }

    public static void load(ImageView view, String url) {
        load(view.getContext(), view, url, 0);
    }

    public static void load(Context context, ImageView view, String url) {
        load(context, view, url, 0);
    }

    /**
     * Shows the placeholder (when not 0) while the image loads, when it fails and when there is no
     * url; without a placeholder a view with no url is cleared.
     */
    public static void load(Context context, ImageView view, String url, int placeholderRes) {
        // Cancels first, so even an empty url stops an earlier load from landing later.
        cancel(view);
        if (TextUtils.isEmpty(url)) {
            if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        // One placeholder serves as both the loading image and the error image, and a resource id
        // of 0 makes Volley's listener set nothing for that case. The entry stays after the load
        // completes, until a later load, a cancel or collection of the view.
        loads.put(view, NetworkClient.getImageLoader().get(url,
                ImageLoader.getImageListener(view, placeholderRes, placeholderRes)));
    }

    public static void cancel(View view) {
        ImageLoader.ImageContainer container = loads.remove(view);
        if (container != null) {
            container.cancelRequest();
        }
    }
}
