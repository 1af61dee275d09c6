/*
 * One row of a vertical puzzle: an image, top and bottom drag handles and a focus marker, all
 * inflated from a layout. Tapping the image toggles selection. Selecting shows handles on this
 * item and on its neighbours, found through ItemCallback, and tags each handle true or false for
 * the edge above or below the selected item. Touching a handle reports its tag to the callback.
 * adjustHeight resizes the image container through PuzzleContentImageView.computeHeight and
 * reports changes made by top-edge drags. Mirror and filter calls pass through to the image view.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabevia.shendoudou.R;

public class VerticalPuzzleItemView extends LinearLayout implements View.OnClickListener
{
    private PuzzleContentImageView m_imageview;
    private ImageView m_iv_bottom;
    private ImageView m_iv_top;
    private ImageView m_iv_focus;
    /**
     * Chooses whether adjustHeight crops the top edge or the bottom edge.
     */
    private boolean m_bDragTop = false;

    private FrameLayout m_layout;

    /**
     * Set only by the callback constructor. select, deselect, adjustHeight and onClick use it
     * without a null check, so they need that constructor.
     */
    private ItemCallback m_callback;

    /**
     * -1 stands for the unfiltered original, which setBmpUri restores.
     */
    private int m_filterType = -1;

    public VerticalPuzzleItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public VerticalPuzzleItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VerticalPuzzleItemView(Context context, ItemCallback cb)
    {
        super(context);
        init(context);
        m_callback = cb;
    }

    public int getCurrentFilterType()
    {
        return m_filterType;
    }

    public void setDragTop(boolean isDragTop)
    {
        m_bDragTop = isDragTop;
    }

    private void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_vertical_puzzle_item_view, this);

        m_imageview = findViewById(R.id.riv_content);
        m_iv_bottom = findViewById(R.id.iv_draw_bottom);
        m_iv_top = findViewById(R.id.iv_draw_top);
        m_layout = findViewById(R.id.fl_item_container);
        m_iv_focus = findViewById(R.id.iv_focus);

        // Both handles start hidden, and only select makes them visible.
        hideBottom();

        m_iv_top.setVisibility(View.GONE);

        m_iv_bottom.setOnTouchListener(getOnTouchListener());
        m_iv_top.setOnTouchListener(getOnTouchListener());
        m_imageview.setOnClickListener(this);
    }

    private OnTouchListener getOnTouchListener()
    {
        return new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_callback != null) {
                    // The tag is the Boolean stored by showTop or showBottom. A view that is GONE
                    // receives no touches, so by the time a handle is touched it has been shown
                    // and tagged.
                    boolean bTop = (boolean)v.getTag();
                    m_callback.onHandleTouch(bTop);
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        };
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            select();
        } else {
            deselect();
        }
    }

    private void deselect()
    {
        hideBottom();
        hideTop();
        // Also hides the neighbours' handles on the shared boundaries, undoing what select showed.
        VerticalPuzzleItemView nextItem = m_callback.getNext(this);
        if(nextItem != null){
            nextItem.hideTop();
        }

        VerticalPuzzleItemView prevItem = m_callback.getPrev(this);
        if(prevItem != null){
            prevItem.hideBottom();
        }
        m_iv_focus.setVisibility(GONE);
    }

    private void select()
    {
        // At the lower boundary of the selected item, its own bottom handle and the next item's
        // top handle are tagged false. At the upper boundary, the previous item's bottom handle
        // and its own top handle are tagged true.
        VerticalPuzzleItemView nextItem = m_callback.getNext(this);
        if(nextItem != null){
            nextItem.showTop(false);
            showBottom(false);

        }

        VerticalPuzzleItemView prevItem = m_callback.getPrev(this);
        if(prevItem != null){
            prevItem.showBottom(true);
            showTop(true);
        }
        m_iv_focus.setVisibility(View.VISIBLE);
    }

    private void hideBottom()
    {
        m_iv_bottom.setVisibility(View.GONE);
        return;
    }

    private void showBottom(boolean isTop)
    {
        m_iv_bottom.setVisibility(View.VISIBLE);
        m_iv_bottom.setTag(isTop);
        return;
    }

    private void showTop(boolean bTop)
    {
        m_iv_top.setVisibility(View.VISIBLE);
        m_iv_top.setTag(bTop);
        return;
    }

    private void hideTop()
    {
        m_iv_top.setVisibility(View.GONE);
        return;
    }

    public void adjustHeight(float pixel)
    {
        int oldHeight = m_layout.getHeight();
        // The drag direction set by setDragTop decides which edge is cropped.
        int height = m_imageview.computeHeight(oldHeight, pixel, m_bDragTop);
        ViewGroup.LayoutParams lp = m_layout.getLayoutParams();
        lp.height = height;
        m_layout.setLayoutParams(lp);

        // Only top drags are reported; for example, going from 600 to 550 sends 50. Bottom drags
        // send nothing.
        if(m_bDragTop){
            m_callback.onHeightDelta(oldHeight - height);
        }
        return;
    }

    public void setBmpUri(String uri)
    {
        m_filterType = -1;
        // Goes back to WRAP_CONTENT so a height cropped for the previous image does not carry
        // over. The image view clears its own crop state as well.
        ViewGroup.LayoutParams lp = m_layout.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        m_layout.setLayoutParams(lp);
        m_imageview.setBmpUri(uri);
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.riv_content){
            // The callback learns the new selection first, and then setSelected shows or hides the
            // handles.
            boolean newSelected = !isSelected();
            if(newSelected){
                m_callback.setSelectedItem(this);
            } else {
                m_callback.setSelectedItem(null);
            }

            setSelected(newSelected);
        }
    }

    public void mirrorHorz(){
        m_imageview.mirrorHorz();
    }

    public void mirrorVert(){
        m_imageview.mirrorVert();
    }

    public void setFilterType(int type)
    {
        // The same type again does nothing, so the bitmap is not rebuilt.
        if (m_filterType != type)
        {
            m_filterType = type;
            m_imageview.setFilter(m_filterType);
        }
    }

    public interface ItemCallback{
        void onHeightDelta(float delta);
        void onHandleTouch(boolean bSimulate);
        void setSelectedItem(VerticalPuzzleItemView selectedItem);
        VerticalPuzzleItemView getNext(VerticalPuzzleItemView item);
        VerticalPuzzleItemView getPrev(VerticalPuzzleItemView item);
        VerticalPuzzleItemView getSelected();
    }
}
