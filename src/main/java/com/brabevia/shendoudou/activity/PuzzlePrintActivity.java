package com.brabevia.shendoudou.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Puzzle print: the chosen photos, on to the collage and to print.
 */
public class PuzzlePrintActivity extends AppCompatActivity {
    /** The chosen photos' paths; PuzzleMainActivity lays these out. */
    public static ArrayList<String> photos = new ArrayList<>();

    /** The picture scaled to the width, keeping its ratio. */
    public static Bitmap setImgSize(Bitmap bm, int newWidth) {
        float scale = (float) newWidth / bm.getWidth();
        int newHeight = Math.max(1, Math.round(bm.getHeight() * scale));
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /** The pictures stacked top to bottom on the colour, as wide as the widest. */
    public static Bitmap drawMultiV(String colorHex, ArrayList<Bitmap> bitmaps) {
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width = Math.max(width, bitmap.getWidth());
            height += bitmap.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.parseColor(colorHex));
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
        }
        return result;
    }
}
