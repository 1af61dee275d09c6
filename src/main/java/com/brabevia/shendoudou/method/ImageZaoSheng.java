/*
 * Whitens red or blue ink strokes in a bitmap. goRed and goBlue pass a channel index to removeInk,
 * which copies the pixels out, whitens each pixel whose chosen channel beats both other channels
 * by more than INK_MARGIN, and writes the pixels into a new ARGB_8888 bitmap.
 */
package com.brabevia.shendoudou.method;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 去除图片中的蓝色、红色笔迹：该颜色明显多于另外两色的像素变为白色。
 */
public class ImageZaoSheng {
    // 某色比另外两色都高出这么多，才算作该颜色的笔迹
    private static final int INK_MARGIN = 40;

    // 去蓝
    public static Bitmap goBlue(Bitmap bitmap) {
        return removeInk(bitmap, 2);
    }

    // 去红
    public static Bitmap goRed(Bitmap bitmap) {
        return removeInk(bitmap, 0);
    }

    /**
     * channel: 0 红, 2 蓝。返回新图，原图不变。
     */
    private static Bitmap removeInk(Bitmap bitmap, int channel) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int[] rgb = {Color.red(pixels[i]), Color.green(pixels[i]), Color.blue(pixels[i])};
            int others = Math.max(rgb[(channel + 1) % 3], rgb[(channel + 2) % 3]);
            // The test is strict. With channel 0, pixel (200,120,100) gives 200-120=80 and turns
            // white, while (160,120,100) gives exactly 40 and is kept.
            if (rgb[channel] - others > INK_MARGIN) {
                pixels[i] = Color.WHITE;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
