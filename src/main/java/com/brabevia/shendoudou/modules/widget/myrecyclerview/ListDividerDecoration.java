/*
 * Draws the theme's list divider between RecyclerView children, below each one in vertical mode or
 * to its right in horizontal mode. It reserves the matching space in the item offsets. The
 * drawable is read once from the context's theme, and the orientation is checked on every set.
 */
package com.brabevia.shendoudou.modules.widget.myrecyclerview;

import static androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL;
import static androidx.recyclerview.widget.LinearLayoutManager.VERTICAL;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevia.shendoudou.modules.base.KmUnit;

public class ListDividerDecoration  extends RecyclerView.ItemDecoration
{
    /**
     * Single theme attribute, read at index 0 in the constructor.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable m_drawable;
    private Context m_context;

    /**
     * 分隔符方向：水平或垂直
     */
    private int orientation;

    /**
     * The attribute array is recycled right after reading the drawable. setOrientation throws for
     * any value but the two constants, so a bad orientation fails construction.
     */
    public ListDividerDecoration(Context mc, int orientation) {
        final TypedArray ta = mc.obtainStyledAttributes(ATTRS);
        m_context = mc;
        m_drawable = ta.getDrawable(0);
        ta.recycle();
        setOrientation(orientation);
    }


    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * The deprecated two-argument overloads are reached through RecyclerView's default newer
     * methods, which call them.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL)
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);
    }


    public void drawVertical(Canvas c, RecyclerView parent) {
        // Fills the whole canvas white before the dividers, so they are drawn over a white
        // background.
        c.drawColor(Color.WHITE);
        // The divider is inset 12 dp from the padding on each side.
        final int left = parent.getPaddingLeft()+KmUnit.dp2px(m_context,12);
        final int right = parent.getWidth() - parent.getPaddingRight()-KmUnit.dp2px(m_context,12);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the child's bottom margin and extends down by the drawable's
            // height; only attached children get one.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + m_drawable.getIntrinsicHeight();
            m_drawable.setBounds(left, top, right, bottom);
            m_drawable.draw(c);
        }
    }


    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + m_drawable.getIntrinsicHeight();
            m_drawable.setBounds(left, top, right, bottom);
            m_drawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, m_drawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, m_drawable.getIntrinsicWidth(), 0);
        }
    }
}
