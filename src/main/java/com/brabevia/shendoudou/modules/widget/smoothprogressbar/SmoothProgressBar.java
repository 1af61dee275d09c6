/*
 * Builds a progress bar whose indeterminate drawable is a ShapeDrawable wrapping a ColorsShape,
 * given four fixed colours and a size of 4 dp converted to pixels through the screen density.
 */
package com.brabevia.shendoudou.modules.widget.smoothprogressbar;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin loading bar of coloured stripes (ColorsShape).
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] colors = {0xFF2E7D32, 0xFFFF8F00, 0xFF1E88E5, 0xFFE53935};
        setIndeterminateDrawable(new ShapeDrawable(new ColorsShape(4 * getResources().getDisplayMetrics().density, colors)));
        // Indeterminate mode makes the bar show that drawable rather than a progress level.
        setIndeterminate(true);
    }
}
