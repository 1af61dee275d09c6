/*
 * setRatio stores a ratio and requests layout, and onMeasure then replaces the measured height.
 */
package com.brabevia.shendoudou.modules.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose height follows its width by a ratio (height over width); 0 keeps the measured
 * height.
 */
public class RatioImageView extends AppCompatImageView {

    private float m_ratio = 0;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        m_ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so the width is already resolved; the height spec is then ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (m_ratio > 0) {
            int width = getMeasuredWidth();
            // With width 300 and ratio 0.75 the height becomes 225, rounded to the nearest pixel.
            setMeasuredDimension(width, Math.round(width * m_ratio));
        }
    }
}
