/*
 * Spaces a grid whose first item stands alone as a header. Items after it get edge spacing on the
 * outer sides of the first and last columns, spacing on the left elsewhere, and spacing below
 * every item.
 */
package com.brabevia.shendoudou.modules.widget.myrecyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderGridSpacingDecoration extends RecyclerView.ItemDecoration
{

    private int spanCount;
    private int spacing;
    private int currentPosition;
    private int edgeSpacing;

    public HeaderGridSpacingDecoration(int spanCount, int spacing,int edgeSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = spacing;

        currentPosition = parent.getChildLayoutPosition(view);
        // The item at position 0 gets no side offsets; columns count from the next item
        if(currentPosition==0)
        {
            outRect.left=0;
            outRect.right=0;
            return;
        }

        // Shifts the position so the item after the header is column 0; with 3 columns, positions
        // 1, 2 and 3 fall in columns 0, 1 and 2. With one column the first branch always wins, so
        // only the left edge offset applies.
        currentPosition--;

        if (currentPosition % spanCount == 0) {
            outRect.left = edgeSpacing;
            outRect.right = 0;
        }
        else if(currentPosition%spanCount == spanCount-1)
        {
            outRect.left = spacing;
            outRect.right = edgeSpacing;
        }
        else
        {
            outRect.left = spacing;
            outRect.right = 0;
        }
    }
}
