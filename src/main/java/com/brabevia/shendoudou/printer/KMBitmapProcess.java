/*
 * Turns any picture into a pure black-and-white ARGB bitmap of a chosen width by scaling, blending
 * onto white, converting to gray and error-diffusing the result.
 */
package com.brabevia.shendoudou.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

public class KMBitmapProcess {

    /**
     * 抖动处理：缩放到打印宽度后用 Floyd-Steinberg 误差扩散转成黑白图。
     * Transparent pixels count as white paper.
     */
    public static Bitmap toDither(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || width <= 0)
            return bitmap;
        int W = width;
        // The height keeps the aspect ratio, and the long multiply avoids int overflow. For
        // example, 800x600 scaled to width 384 gives 600*384/800 = 288. It is never below 1.
        int H = Math.max(1, (int) ((long) bitmap.getHeight() * W / bitmap.getWidth()));
        Bitmap src = bitmap.getWidth() == W ? bitmap : Bitmap.createScaledBitmap(bitmap, W, H, true);
        // The height is read back from the bitmap actually used, so the pixel arrays match it
        // exactly.
        H = src.getHeight();

        int[] pixels = new int[W * H];
        src.getPixels(pixels, 0, W, 0, 0, W, H);
        int[] gray = new int[W * H];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = Color.alpha(p);
            int g = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            // Alpha blends the gray onto white. a = 0 gives 255, and g = 0 with a = 128 gives
            // 255*127/255 = 127.
            gray[i] = (g * a + 255 * (255 - a)) / 255;
        }
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int i = y * W + x;
                // Each pixel is thresholded at 128, and the error goes to unvisited neighbours in
                // 7/16, 3/16, 5/16 and 1/16 shares. For example, gray 100 becomes black with an
                // error of 100, and the right neighbour gains 100*7/16 = 43.
                int v = gray[i] < 128 ? 0 : 255;
                int err = gray[i] - v;
                pixels[i] = v == 0 ? Color.BLACK : Color.WHITE;
                if (x + 1 < W) gray[i + 1] += err * 7 / 16;
                if (y + 1 < H) {
                    if (x > 0) gray[i + W - 1] += err * 3 / 16;
                    gray[i + W] += err * 5 / 16;
                    if (x + 1 < W) gray[i + W + 1] += err / 16;
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, W, 0, 0, W, H);
        return result;
    }
}
