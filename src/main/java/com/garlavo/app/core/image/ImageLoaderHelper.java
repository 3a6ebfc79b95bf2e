package com.garlavo.app.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.garlavo.common.network.NetworkClient;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads remote images into views through the network client's request queue, one load per view:
 * a new load or {@link #cancel(View)} drops the view's previous one. Main thread only.
 */
public final class ImageLoaderHelper {

    private static final int CACHE_SIZE = 4 * 1024 * 1024;

    private static ImageLoader imageLoader;

    private static final Map<View, ImageLoader.ImageContainer> loads = new WeakHashMap<>();

    private ImageLoaderHelper() {
    }

    public static void load(Context context, ImageView view, String url) {
        cancel(view);
        loads.put(view, getImageLoader().get(url, ImageLoader.getImageListener(view, 0, 0)));
    }

    public static void cancel(View view) {
        ImageLoader.ImageContainer container = loads.remove(view);
        if (container != null) {
            container.cancelRequest();
        }
    }

    private static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(NetworkClient.getRequestQueue(), new BitmapCache(CACHE_SIZE));
        }
        return imageLoader;
    }

    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
