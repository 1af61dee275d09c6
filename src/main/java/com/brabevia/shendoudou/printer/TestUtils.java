/*
 * Holds two helpers. One decodes a bitmap from the app's assets. The other shows a short toast
 * from any thread by posting it to the activity's UI thread.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.InputStream;

public class TestUtils {
    /** The picture in the app's assets, or null when it cannot be read. */
    public static Bitmap getImageFromAssetsFile(Context ctx, String fileName) {
        // try-with-resources closes the asset stream whether decoding succeeds or throws; any
        // failure, such as a missing file, yields null.
        try (InputStream is = ctx.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }
    }

    public static void showMessageOnUiThread(final Activity ctx, final String message) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
