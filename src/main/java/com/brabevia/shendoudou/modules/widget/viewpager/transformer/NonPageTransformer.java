package com.brabevia.shendoudou.modules.widget.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Do nothing transformation is kept for convenience. it's possible to set it as {@link BasePageTransformer#nextTransformer}
 * instead of setting null.
 */

public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer IDENTITY = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        // Every page gets scaleX 0.999. A BasePageTransformer subclass that sets scale runs after
        // this and overwrites it.
        page.setScaleX(.9990f);
    }
}
