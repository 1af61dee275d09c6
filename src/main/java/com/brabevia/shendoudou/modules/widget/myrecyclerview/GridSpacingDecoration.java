/*
 * Gives grid items left and right offsets that sum to equal gaps, optionally with outer margins,
 * plus top and bottom spacing by row.
 */
package com.brabevia.shendoudou.modules.widget.myrecyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private int mcolNum;
    private int spacing;
    private boolean includeEdge;
    private boolean skipTopOfFirstRow;

    public GridSpacingDecoration(int count, int spacing, boolean includeEdge)
    {
        this.mcolNum = count;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpacingDecoration(int count, int spacing, boolean includeEdge, boolean skipTopOfFirstRow)
    {
        this.mcolNum = count;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.skipTopOfFirstRow = skipTopOfFirstRow;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from position alone, so it assumes every item spans one column.
        int column = position % mcolNum;

        if (includeEdge)
        {
            // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and
            // 10/30, so each inner gap is 30. Division is integer.
            outRect.left = spacing - column * spacing / mcolNum;
            outRect.right = (column + 1) * spacing / mcolNum;

            if (skipTopOfFirstRow)
            {
                // Only position 0 loses its top offset; other first-row items keep it.
                if (position < mcolNum && position != 0)
                {
                    outRect.top = spacing;
                }
            }
            else
            {
                if (position < mcolNum)
                    outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
        else
        {
            // Same 3 columns and spacing 30 give 0/20, 10/10 and 20/0: no outer margins, and every
            // gap is still 30.
            outRect.left = column * spacing / mcolNum;
            outRect.right = spacing - (column + 1) * spacing / mcolNum;
            if (position >= mcolNum)
                outRect.top = spacing;
        }
    }
}
