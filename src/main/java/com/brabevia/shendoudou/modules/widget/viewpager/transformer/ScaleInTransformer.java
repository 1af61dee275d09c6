package com.brabevia.shendoudou.modules.widget.viewpager.transformer;

import android.view.View;

/**
 * ViewPager 多item 缩放效果
 */
public class ScaleInTransformer extends BasePageTransformer {

    /**
     * Scale for pages fully off-screen. Pages in between grow linearly to 1.0.
     */
    private float minScale = 0.85f;

    @Override
    public void transformView(View view, float position) {
        float scale = 0;
        int pageWidth = view.getWidth();
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setPivotX(pageWidth);
        } else if (position > 1) { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setPivotX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        } else if (position < 0) {//[-1,0]
            //Use the default slide transition when moving to the left page
            scale = (1 + position) * (1 - minScale) + minScale;
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The pivot slides from the right edge at -1 to the centre at 0, so the left page
            // shrinks towards the visible page.
            view.setPivotX(pageWidth * (-position * .5f + .5f));
        } else { // (0,1]
            //Use the default slide transition when moving to the right page
            scale = (1 - position) * (1 - minScale) + minScale;
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The pivot slides from the centre at 0 to the left edge at 1.
            view.setPivotX(pageWidth * ((1 - position) * .5f));
        }
    }
}
