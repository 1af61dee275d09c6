/*
 * Decodes image files on a new thread for each cache miss and keeps the results in a memory cache
 * sized in bitmap bytes. Each result is posted to the main thread and set only if the view's tag
 * still matches the path. Callers tag the view with the path before loading.
 */
package com.brabevia.shendoudou.modules.image.m;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads pictures from storage off the main thread, shrunk and cached, into image views tagged
 * with their path.
 */
public class SDCardImageLoader {

    /**
     * Sizes are counted in bytes through sizeOf, capped at an eighth of the heap limit.
     */
    private final LruCache<String, Bitmap> m_cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final int m_screenW;
    private final int m_screenH;

    public SDCardImageLoader(int screenW, int screenH) {
        m_screenW = screenW;
        m_screenH = screenH;
    }

    /**
     * smallRate divides the picture beyond the screen size. The view gets it only if its tag still
     * is this path.
     */
    public void loadImage(final int smallRate, final String path, final ImageView imageView) {
        if (path == null)
            return;
        Bitmap cached = m_cache.get(path);
        if (cached != null) {
            // A cache hit is set at once on the caller's thread.
            imageView.setImageBitmap(cached);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                // Counts how many whole times the picture exceeds the screen, at least 1: a
                // 4000x3000 picture on a 1080x1920 screen gives 3 and 1, so 3. With smallRate 4,
                // inSampleSize becomes 12.
                int overScreen = Math.max(1, Math.max(opts.outWidth / Math.max(1, m_screenW), opts.outHeight / Math.max(1, m_screenH)));
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = smallRate * overScreen;
                final Bitmap bmp = BitmapFactory.decodeFile(path, opts);
                // A file that cannot be decoded stops here and leaves the view as it was.
                if (bmp == null)
                    return;
                m_cache.put(path, bmp);
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view now tagged with another path is not overwritten.
                        if (path.equals(imageView.getTag()))
                            imageView.setImageBitmap(bmp);
                    }
                });
            }
        }.start();
    }
}
