/*
 * Holds the crop window rect and a copy of the picture's corner points, and on each draw outlines
 * the window in white, 2 dp wide. CropAnimation writes both values on every frame and then
 * invalidates this view.
 */
package com.brabevia.shendoudou.modules.widget.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the crop window over the picture.
 */
public class CropOverlayView extends View {

    private final RectF m_window = new RectF();
    private final float[] m_bounds = new float[8];
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        m_paint.setColor(Color.WHITE);
    }

    public RectF getCropWindowRect() {
        // Returns the live field rather than a copy, so a caller that edits it changes the window.
        return m_window;
    }

    public void setCropWindowRect(RectF rect) {
        // The values are copied, so the caller can reuse its rect, as CropAnimation does on every
        // frame.
        m_window.set(rect);
    }

    /**
     * The four corners of the picture in view pixels (x, y pairs) and the view's size.
     */
    public void setBounds(float[] bounds, int viewWidth, int viewHeight) {
        // Only the first 8 values are copied, so the array must hold at least 8.
        System.arraycopy(bounds, 0, m_bounds, 0, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(m_window, m_paint);
    }
}
