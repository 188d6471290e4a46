/*
 * Opens and decodes the asset off the main thread and caches the result before returning it. Back
 * on the main thread, it shows the image only if the view's tag still equals the path.
 */
package com.mivorio.dev230101.app319116;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one thumbnail from the assets into the loader's cache, and shows it if the view still
 * waits for that path (its tag names it).
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String path;

    public ThumbnailTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            InputStream in = view.getContext().getAssets().open(path);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return null;
                }
                BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                // Cached even when the view has moved on, so a later load of this path finds it.
                ImageLoader.getInstance(view.getContext()).put(path, drawable);
                return drawable;
            } finally {
                // Closes the stream whether decoding succeeds, returns null or throws.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag stops any other task for this path from setting the image again.
            view.setTag(null);
        }
    }

}
