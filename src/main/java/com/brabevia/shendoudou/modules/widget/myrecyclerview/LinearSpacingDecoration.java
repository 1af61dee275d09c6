/*
 * Pads each list item left and right, adds spacing above the first item and below the last only,
 * and logs every position it handles.
 */
package com.brabevia.shendoudou.modules.widget.myrecyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevia.shendoudou.modules.base.KmLog;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    public LinearSpacingDecoration(int i) {
        this.spacing = i;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        outRect.left = spacing;
        outRect.right = spacing;
        if (position < 1) {
            outRect.top = spacing;
        }
        // The last position comes from the state's item count, so the bottom spacing moves to
        // whichever item is last.
        int lastpos = state.getItemCount() - 1;
        KmLog.log("position: " + position + " lastPos: " + lastpos);
        if (position == lastpos) {
            outRect.bottom = spacing;
        }
    }
}
