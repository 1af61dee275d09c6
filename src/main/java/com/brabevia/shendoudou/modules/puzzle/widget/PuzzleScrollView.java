/*
 * A ScrollView whose scrolling can be switched off. While setInterceptTouchEvent(true) is in
 * effect, it takes every touch from its children and consumes it without passing it to the normal
 * scroll handling.
 */
package com.brabevia.shendoudou.modules.puzzle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PuzzleScrollView extends ScrollView {
    private boolean m_bInterceptTouch = false;

    public PuzzleScrollView(Context context) {
        super(context);
    }

    public PuzzleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouchEvent(boolean f) {
        m_bInterceptTouch = f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting takes the gesture away from the children, and onTouchEvent then swallows
        // it, so neither the content nor this view reacts.
        if (m_bInterceptTouch) return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m_bInterceptTouch) return true;
        return super.onTouchEvent(event);
    }
}
