package com.brabevia.shendoudou.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Bitmap helpers of the printer screens.
 */
public class KMBitmap {

    /** A mutable copy. */
    public static Bitmap copy(Bitmap bmp) {
        return bmp.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The picture on white: transparent parts would otherwise print black. */
    public static Bitmap filterAlpha(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, 0, 0, null);
        return out;
    }

    /** Rotated clockwise by the given degrees. */
    public static Bitmap bmpRotate(Bitmap bmp, int degrees) {
        if (bmp == null || degrees % 360 == 0) {
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /** The picture behind a file: or content: Uri, or null. */
    public static Bitmap loadBmpFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture in a file, or null when there is none. */
    public static Bitmap loadBmpFromFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the picture as PNG; false when it cannot. */
    public static boolean saveBitmap(Bitmap bmp, String path) {
        if (bmp == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
