/*
 * Keeps one process-wide cache of asset thumbnails. load answers from the cache or starts a
 * ThumbnailTask, which decodes the asset and stores it back through put.
 */
package com.mivorio.dev230101.app319116;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * Thumbnails decoded from the assets, kept in memory by asset path.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    /**
     * The limit and sizeOf are both in bytes: with a 256 MB heap, the cache holds up to 32 MB of
     * bitmaps.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or null after starting the task that decodes it.
     */
    public BitmapDrawable load(String path, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // Runs in parallel with other decodes; an AsyncTask can be executed only once, so each
            // call needs a new task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }

}
