/*
 * Draws the current progress number, in white text of 10 scaled pixels, centred on the seek bar's
 * thumb after the normal bar has been drawn.
 */
package com.brabevia.shendoudou.modules.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that writes its value on the thumb.
 */
public class NumberSeekBar extends AppCompatSeekBar {

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_paint.setColor(Color.WHITE);
        m_paint.setTextAlign(Paint.Align.CENTER);
        m_paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect thumb = getThumb().getBounds();
        // Thumb bounds are measured inside the padded track, so the left padding is added and the
        // thumb offset removed to get canvas x.
        float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
        // Subtracting half of ascent plus descent centres the text vertically: with ascent -9 and
        // descent 3, the baseline moves down by 3.
        float y = getPaddingTop() + thumb.exactCenterY() - (m_paint.ascent() + m_paint.descent()) / 2;
        canvas.drawText(String.valueOf(getProgress()), x, y, m_paint);
    }
}
