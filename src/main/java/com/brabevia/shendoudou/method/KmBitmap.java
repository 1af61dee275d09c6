/*
 * Bitmap helpers: rotation by a given or EXIF-derived angle, scaling to a target width with the
 * aspect ratio kept, size reads from the image header alone, and raw pixel copies. The paper width
 * is static state set by setPaperWidth and read by scaleToPaperWidth, so a change affects every
 * later call. getOrientation returns 0, 90, 180 or 270, which doRotateWithRecycle and
 * rotateBitmapAngle accept. rotateBitmap90 always recycles its input and doRotateWithRecycle does
 * so on request, so callers must stop using the input afterwards.
 */
package com.brabevia.shendoudou.method;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.opengl.GLES10;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class KmBitmap {

    /**
     * Target width in pixels, 384 unless changed through setPaperWidth; public and mutable, so any
     * class can also assign it directly.
     */
    public static int m_paperWidth = 384;

    private static int m_paperHeight = 0;

    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Math.max keeps this at least 4096 even when the GL query yields 0.
        m_paperHeight = Math.max(maxTextureSize[0], 4096);
    }

    //set paper width
    public static void setPaperWidth(int paperWidth) {
        // -1 leaves the width unchanged; any other value, even 0 or a negative one, is stored as
        // given.
        if (paperWidth != -1)
            m_paperWidth = paperWidth;
    }

    //get paper width
    public static int getPaperWidth() {
        return m_paperWidth;
    }

    /**
     * Rotation is clockwise and createBitmap swaps width and height; the input is recycled before
     * returning, so only the result may be used afterwards.
     */
    public static Bitmap rotateBitmap90(Bitmap bitmap) throws IOException {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        final Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        System.gc();
        return result;
    }

    public static Bitmap rotateBitmapAngle(Bitmap origin, int alpha) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Rotating about the centre can push the top-left corner off the canvas; the steps below
        // measure where it went and move it back.
        matrix.setRotate(alpha, width / (float) 2, height / (float) 2);
        float translateX = 0;
        float translateY = 0;
        // Target spot for the source's top-left corner: top-right for 90, bottom-right for 180,
        // bottom-left for any other angle, which is therefore placed as 270.
        if (alpha == 90) {
            translateX = height;
            translateY = 0;
        } else if (alpha == 180) {
            translateX = width;
            translateY = height;
        } else {
            translateX = 0;
            translateY = width;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // x1/y1 are where (0,0) lands, i.e. the matrix translation terms. For 400x300 at 90,
        // rotating about (200,150) sends (0,0) to (350,-50), so the shift is (-50,50) and the
        // corner reaches (300,0).
        float x1 = values[0] * 0 + values[1] * 0 + values[2];
        float y1 = values[3] * 0 + values[4] * 0 + values[5];
        // shift the rotated image so it lands inside the swapped-size target bitmap
        matrix.postTranslate(translateX - x1, translateY - y1);
        // Except at 180 degrees the output has width and height swapped. With the 400x300 example,
        // it is 300 wide and 400 tall.
        Bitmap newBM = alpha == 180 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBM);
        Paint paint = new Paint();
        canvas.drawBitmap(origin, matrix, paint);
        return newBM;
    }

    /**
     * Height becomes height*newWidth/width, truncated to int: an 800x600 bitmap at newWidth 384
     * becomes 384x288.
     */
    public static Bitmap scaletoWidth(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();
        double hb_scale = (double) (bitmap.getHeight() * newWidth) / width;
        Bitmap bitmp = Bitmap.createScaledBitmap(bitmap, newWidth, (int) hb_scale, true);
        return bitmp;

    }

    public static Bitmap scaleToPaperWidth(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Returns the same object when the width already matches, so callers cannot assume a new
        // bitmap; otherwise 1000x500 becomes 384x192.
        if (width == m_paperWidth)
            return bitmap;
        double hb_scale = (double) (height * m_paperWidth) / width;
        Bitmap bitmp = Bitmap.createScaledBitmap(bitmap, m_paperWidth, (int) hb_scale, true);
        return bitmp;
    }

    public static int[] getImageWH(File file) {
        int[] ret = {-1, -1};

        if (!file.exists()) {
            return ret;
        }

        if (file.isDirectory()) {
            return ret;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the header is read, so no pixel memory is allocated; missing paths, directories
            // and files that cannot be opened give {-1,-1}.
            opts.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(file.getAbsolutePath());
            opts.inInputShareable = false;
            BitmapFactory.decodeStream(fis, null, opts);
            ret[0] = opts.outWidth;
            ret[1] = opts.outHeight;
        } catch (FileNotFoundException e) {
            Log.e("TAG", "getImageWH Exception.3");
        }
        return ret;
    }

    public static byte[] getPixelsBuffer(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int hh = src.getRowBytes();
        int sss = src.getByteCount();
        Log.i("track", "w:" + w + "h:" + h + "hh:" + hh + "sss:" + sss);
        ByteBuffer dstbuffer;
        // getByteCount is row bytes times height, e.g. 384x100 ARGB_8888 needs 153600 bytes;
        // allocate makes a heap buffer, so array() returns its backing array.
        dstbuffer = ByteBuffer.allocate(sss);
        src.copyPixelsToBuffer(dstbuffer);
        byte[] bytes = dstbuffer.array();
        return bytes;
    }

    public static int getOrientation(String imgfile) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgfile);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            int Orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Mirrored orientations, a missing tag and an unreadable file all yield 0.
            switch (Orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
                default:
                    digree = 0;
                    break;
            }
        }
        return digree;
    }

    /**
     * Returns null when memory runs out. The input is recycled only if the copy succeeded, is a new
     * bitmap and recycle is true.
     */
    public static Bitmap doRotateWithRecycle(Bitmap bitmap, int degree, boolean recycle) {
        Matrix matrix = new Matrix();
        // Rotates about the centre; createBitmap sizes the result to the rotated bounds, so 90 and
        // 270 swap width and height.
        matrix.setRotate(degree, (float) bitmap.getWidth() / 2,
                (float) bitmap.getHeight() / 2);
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                    .getHeight(), matrix, true);
            if (recycle && bmp != bitmap)
                bitmap.recycle();
            return bmp;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

}
