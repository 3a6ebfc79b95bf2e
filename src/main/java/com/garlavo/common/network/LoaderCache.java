/*
 * Adapts an android.util.LruCache to Volley's ImageLoader.ImageCache, keyed by the string the
 * loader passes in.
 */
package com.garlavo.common.network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for the ImageLoader: bitmaps kept by byte size, up to an eighth of the app's memory
 * class.
 */
public class LoaderCache implements ImageLoader.ImageCache
{
    private final LruCache<String, Bitmap> cache;

    public LoaderCache(Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Falls back to a 16 MB memory class when the service is missing.
        int memoryClass = manager != null ? manager.getMemoryClass() : 16;
        // Example: a memory class of 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes, so the least
        // recently used bitmaps are evicted past 8 MiB.
        cache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8)
        {
            @Override
            protected int sizeOf(String key, Bitmap value)
            {
                // Measured in bytes to match the byte-based limit above.
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url)
    {
        // A miss returns null, which makes the ImageLoader load the image itself.
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {
        cache.put(url, bitmap);
    }
}
