/*
 * Static helpers that prepare bitmaps for printing and storage: raw byte export, grayscale,
 * resizing, loading from resources, two kinds of two-colour conversion, and saving to a file. The
 * methods do not call each other and keep no state. Several of them return null or false, instead
 * of throwing, when input is missing or a step fails. toScale can hand back its input object
 * unchanged.
 */
package com.brabevia.shendoudou.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageConvert2 {

    public static byte[] getBytes(Bitmap bitmap1){
        int w = bitmap1.getWidth();
        int h = bitmap1.getHeight();
        int hh = bitmap1.getRowBytes();
        int sss = bitmap1.getByteCount();
        Log.i("track", "w:"+w+"h:"+h+"hh:"+hh+"sss:"+sss);
        // The buffer is sized by getByteCount and filled by copyPixelsToBuffer, so it holds the
        // bitmap's raw memory in its own config, for ARGB_8888 4 bytes per pixel with rows
        // getRowBytes apart.
        ByteBuffer buffer = ByteBuffer.allocate(sss);
        bitmap1.copyPixelsToBuffer(buffer);
        byte[] arr = buffer.array();
        return arr;
    }

    /**
     * 功能：图像灰度化处理
     * @param bmpOriginal  传入的图像
     * @return             去色后的图像
     */
    public static Bitmap toGray(Bitmap bmpOriginal)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        int[] pixels = new int[width * height];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 获得像素的颜色
                int color = pixels[width * i + j];
                int red = ((color & 0x00FF0000) >> 16);
                int green = ((color & 0x0000FF00) >> 8);
                int blue = color & 0x000000FF;
                // Weighted sum truncated to an int, so pure red (255, 0, 0) gives 76; alpha is
                // dropped and the written pixel is opaque.
                int grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                pixels[width * i + j] = 0xFF000000 | (grey << 16) | (grey << 8) | grey;
            }
        }

        // The result is RGB_565, so each grey level is stored in 5 or 6 bits per channel and close
        // greys may merge.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);

        return bmpGrayscale;
    }

    /**
     * Bitmap的缩放
     *
     * @Param bitmap 待缩放的图片
     * @Param width 缩放到的宽度 0表示用原宽 负数按比例算
     * @Param height 缩放到的高度 0表示用原高 负数按比例算
     * @Param config 输出图片的配置ARGB配置
     * @return
     */
    public static Bitmap toScale(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        Bitmap result = null;
        // Returns null when bitmap is null or both sizes are negative.
        if (bitmap != null && (width >= 0 || height >= 0)) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float scale = 1;
            // With width given (0 meaning the original), the scale comes from width; a negative
            // height follows that scale, e.g. a 200x100 source with width 100 and height -1
            // becomes 100x50, while a positive height is used as given and can change the aspect
            // ratio.
            if (width >= 0) {
                if (width == 0) width = w;

                // 把原位图的宽高转化为float型
                float w1 = (float) width;
                float wo = (float) w;
                // 算出缩放系数
                float s = w1 / wo;
                scale = s;
                if (height < 0) {
                    height = (int)(scale*h);
                }
                else if(height==0)
                {
                    height = h;
                }
            } else {
                // Here width is negative: height 0 keeps the original size at scale 1, otherwise
                // the width follows the height's ratio, e.g. height 50 on 200x100 gives 100x50.
                if (height == 0) height = h;
                // 缩放高度
                else scale = (float) height / h;

                width = (int) (scale * w);
            }
            // 如果不需要缩放，就返回原图
            if(width == w && height == h && bitmap.getConfig() == config)
                return bitmap;
            // Reached only when size or config differs; the case above returns the input object
            // itself, so recycling that result also recycles the input. Running out of memory here
            // yields null.
            try {
                // 通过制定的配置创建一个新位图
                result = Bitmap.createBitmap(width, height, config);
                // 获得图片的矩阵尺寸对象
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // 获得将要画上去的矩阵尺寸
                Rect rectF = new Rect(0, 0, width, height);
                // 设置Paint
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                // 不抖动
                paint.setDither(false);
                // 位图过滤
                paint.setFilterBitmap(true);

                // 在result新建的位图上创建画板
                Canvas canvas = new Canvas(result);
                // 画图片（原图，原位图大小的矩阵，新图矩阵大小，画笔）
                canvas.drawBitmap(bitmap, rect, rectF, paint);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * 加载资源，返回图片
     *
     * @Param context
     * @Param resId
     * @return
     */
    public static Bitmap loadBmpFromResource(Context context, int resId) {
        Bitmap bitmap = null;
        try {
            // 加载指定的资源
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeResource gives null when the resource cannot be decoded and exceptions are
        // swallowed, so callers must check for null.
        return bitmap;
    }

    public static Bitmap toBlackWhiteBmp(Bitmap bitmap, int threshold) {
        Bitmap newBitmap = null;

        if (bitmap == null)
            return newBitmap;

        int H = bitmap.getHeight();
        int W = bitmap.getWidth();

        if (H <= 0 || W <= 0)
            return newBitmap;

        // A new ARGB_8888 bitmap is always created, so the input is left unmodified.
        newBitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

        int[] pixels = new int[W * H];

        // 读取原位图的像素
        bitmap.getPixels(pixels, 0, W, 0, 0, W, H);

        for (int i = 0; i < H; i++) {
            for (int j = 0; j < W; j++) {
                int pixel = pixels[W * i + j];

                // Pixels with alpha 0 keep their copied value, so transparent areas stay
                // transparent; every other pixel becomes opaque black or white.
                if (Color.alpha(pixel) > 0) {
                    // 灰度化
                    int pixelGray = (int) ((double) Color.red(pixel) * 0.299
                            + (double) Color.green(pixel) * 0.587 + (double) Color.blue(pixel) * 0.114);

                    // Luminance at or above the threshold becomes white and below it black: (100,
                    // 150, 200) gives 140, white at threshold 128 and black at 160.
                    pixelGray = pixelGray >= threshold ? 255 : 0;
                    pixelGray = 0xFF000000 | (pixelGray << 16) | (pixelGray << 8) | pixelGray;

                    pixels[W * i + j] = pixelGray;
                }
            }
        }

        newBitmap.setPixels(pixels, 0, W, 0, 0, W, H);

        return newBitmap;
    }

    public static Bitmap toBlackWhiteChkBmp(Bitmap bitmap, int threshold) {
        Bitmap newBitmap = null;

        if (bitmap == null)
            return newBitmap;

        int H = bitmap.getHeight();
        int W = bitmap.getWidth();

        if (H <= 0 || W <= 0)
            return newBitmap;

        newBitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

        int[] pixels = new int[W * H];

        // 读取原位图的像素
        bitmap.getPixels(pixels, 0, W, 0, 0, W, H);

        for (int i = 0; i < H; i++) {
            for (int j = 0; j < W; j++) {
                int pixel = pixels[W * i + j];

                // Only exact opaque black and opaque white pass through, a pixel of value 0
                // becomes opaque black, and every other value, grey or partly transparent
                // included, becomes opaque red, so the output holds just these three colours.
                if (pixel == 0xff000000) {
                    // 打印黑色
                    pixel = 0xff000000;
                } else if (pixel == 0xffffffff) {
                    // 不打印白色
                    pixel = 0xffffffff;
                } else if (pixel == 0) {
                    pixel = 0xff000000;
                } else {
                    // 打印其他颜色
                    pixel = 0xffff0000;
                }

                pixels[W * i + j] = pixel;
            }
        }

        newBitmap.setPixels(pixels, 0, W, 0, 0, W, H);

        return newBitmap;
    }


    public static boolean saveBitmap(Bitmap bmp, String outPath){
        if (bmp != null && !TextUtils.isEmpty(outPath)) {
            String path;
            // Paths starting with "/" are used as given; any other path is placed under the
            // external storage directory.
            if (outPath.startsWith("/")) {
                path = outPath;
            }
            else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + outPath;
            }
            File outfile = new File(path);
            if (!outfile.exists()) {
                try {
                    // Parent directories and an empty file are created first, and a failure
                    // returns false before any encoding.
                    outfile.getParentFile().mkdirs();
                    outfile.createNewFile();
                } catch (IOException e) {
                    Log.d("A", "创建文件:" + path + ":" + e.getMessage());
                    return false;
                }
            }

            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

            boolean bret = false;
            FileOutputStream fileOS = null;
            try {
                // The format follows the path's extension, ignoring case: .jpg or .jpeg give JPEG,
                // .webp gives WEBP, and anything else, including no extension, stays PNG.
                int index = path.lastIndexOf(".");
                String prx = "";
                if (index > 0) {
                    prx = path.substring(index);
                }

                if (TextUtils.isEmpty(prx)) {
                    String pngPath = outPath + ".png";
                }

                if (prx.equalsIgnoreCase(".jpg") || prx.equalsIgnoreCase(".jpeg")) {
                    format = Bitmap.CompressFormat.JPEG;
                } else if (prx.equalsIgnoreCase(".png")) {
                    format = Bitmap.CompressFormat.PNG;
                } else if (prx.equalsIgnoreCase(".webp")) {
                    format = Bitmap.CompressFormat.WEBP;
                }

                fileOS = new FileOutputStream(new File(path));
                // Quality 95 is passed for every format; PNG ignores it.
                if (bmp.compress(format, 95, fileOS)) {// 压缩位图文件
                    // 百分之95
                    bret = true;
                }
                else {
                    bret = false;
                }
            } catch (Exception e) {
                bret = false;
                Log.d("A", e.getMessage());
            } finally {
                if (fileOS != null) {
                    try {
                        fileOS.close();
                    } catch (IOException e) {
                        // A failed close also reports false, even after a successful compress.
                        bret = false;
                    }
                }
            }
            return bret;
        }
        return false;
    }
}
