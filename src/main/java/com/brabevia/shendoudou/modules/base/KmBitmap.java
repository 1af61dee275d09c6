package com.brabevia.shendoudou.modules.base;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the picker screens.
 */
public class KmBitmap {

    /**
     * A copy shrunk to an eighth: stretched back as a background it shows blurred. Null stays null.
     */
    public static Bitmap getSmallBlurBmp(Bitmap bmp) {
        if (bmp == null)
            return null;
        return Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / 8), Math.max(1, bmp.getHeight() / 8), true);
    }
}
