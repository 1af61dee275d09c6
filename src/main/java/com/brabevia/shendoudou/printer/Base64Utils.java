/*
 * Converts between Android Bitmaps and Base64 text: bitmaps are compressed into an in-memory
 * stream and encoded with Base64.DEFAULT, and strings are decoded back to bitmaps. A null bitmap
 * or an IOException while encoding gives null, and stringToBitmap returns null on any exception.
 */
package com.brabevia.shendoudou.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Utils {
    /**
     * PNG is lossless, so quality 100 has no effect. Base64.DEFAULT splits output into
     * newline-terminated lines. When withHeader is false every newline is stripped, giving one
     * unbroken string. When it is true the wrapped text is returned unchanged and no prefix is
     * added.
     */
    public static String bitmapToBase64(Bitmap bitmap, boolean withHeader) {
        String result = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (bitmap != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byteArrayOutputStream.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns all
                // the bytes.
                byteArrayOutputStream.close();
                byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                if (!withHeader) {
                    result = result.replaceAll("\n", "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * Like the PNG variant but with the caller's format, where quality 100 matters for lossy ones
     * such as JPEG; line breaks are always kept.
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        String result = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (bitmap != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(compressFormat, 100, byteArrayOutputStream);
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // Keeps only the text between the first and second comma, so
            // data:image/png;base64,AAAA becomes AAAA. A null string, bad Base64 or bytes that are
            // not an image give null.
            if (string.contains(",")) {
                string = string.split(",")[1];
            }
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
