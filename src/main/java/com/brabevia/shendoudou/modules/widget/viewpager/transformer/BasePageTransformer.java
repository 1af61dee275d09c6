/*
 * Base for page transformers that first run nextTransformer and then the subclass's transformView,
 * so the subclass's values win where both set the same property.
 */
package com.brabevia.shendoudou.modules.widget.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 基础的ViewPager的动画切换
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected ViewPager.PageTransformer nextTransformer = NonPageTransformer.IDENTITY;

    @Override
    public void transformPage(View page, float position) {
        if (nextTransformer != null) {
            nextTransformer.transformPage(page, position);
        }
        transformView(page, position);

    }

    protected abstract void transformView(View view, float position);
}
