package com.brabevia.shendoudou.modules.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view into a bitmap of its size.
 */
public class GetViewBitmap {

    /**
     * Null for a view that is not laid out yet.
     */
    public static Bitmap fromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return null;
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    public static Bitmap getViewBitmap(View view) {
        return fromView(view);
    }

    public static Bitmap getDrawingCache(View view) {
        return fromView(view);
    }
}
