/*
 * Draws a horizontal line at half the shape's height, split across the width into equal segments,
 * one per color. It sets the stroke width and color on the caller's Paint as it goes.
 */
package com.brabevia.shendoudou.modules.widget.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * 颜色形状
 */
public class ColorsShape extends Shape {

    //线宽
    private float mStrokeWidth;

    //颜色组
    private int[] mColors;

    public ColorsShape(float strokeWidth, int[] colors) {
        mStrokeWidth = strokeWidth;
        mColors = colors;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public int[] getColors() {
        return mColors;
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float len = 1.0f / mColors.length;

        paint.setStrokeWidth(mStrokeWidth);

        int index = 0;
        for (int color : mColors) {
            paint.setColor(color);
            // Pre-increment makes each segment end where the next begins: 4 colors on a 200-wide
            // shape give segments 0-50, 50-100, 100-150 and 150-200.
            canvas.drawLine(index * len * getWidth(), getHeight() / 2,
                    ++index * len * getWidth(), getHeight() / 2, paint);
        }
    }
}
