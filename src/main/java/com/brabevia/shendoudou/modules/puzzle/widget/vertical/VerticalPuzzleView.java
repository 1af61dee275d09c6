/*
 * Shows a vertical stack of image items inside a scroll view and lets the user select one, resize
 * it by dragging, reorder it and capture each item as a bitmap. All items share one callback
 * object created in init, which holds the single selected item and finds neighbours from the
 * container's child order. When an item reports a drag through onHandleTouch, intercept mode is
 * switched on here and in the scroll view. onInterceptTouchEvent then passes each move's vertical
 * delta to the selected item until release or cancel. setOperationCallback must be called before
 * any selection change, since the callback calls the listener on every change.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.GetViewBitmap;
import com.brabevia.shendoudou.modules.puzzle.widget.PuzzleScrollView;

import java.util.ArrayList;
import java.util.List;

public class VerticalPuzzleView extends LinearLayout{
    public interface a_VerticalPuzzleView_interface{
        void onItemSelected( );
        void onItemDeselected( );
    }

    private LinearLayout m_layout;
    private PuzzleScrollView m_scrollview;
    private VerticalPuzzleItemView.ItemCallback m_operationCallback;
    private a_VerticalPuzzleView_interface m_listener;
    /**
     * Y of the previous touch event, used to turn each move into a delta.
     */
    private float lasty = 0f;
    /**
     * True from a drag start reported by an item until the next up or cancel.
     */
    private boolean intercepting = false;

    public void setOperationCallback( a_VerticalPuzzleView_interface listener ){
        m_listener = listener;
    }

    public VerticalPuzzleView( Context context ){
        super( context);
        init( context );
    }

    public VerticalPuzzleView( Context context, AttributeSet attrs ){
        super( context, attrs );
        init( context );
    }

    public VerticalPuzzleView( Context context, AttributeSet attrs, int defStyleAttr ){
        super( context, attrs, defStyleAttr );
        init( context );
    }

    private void init(Context context){
        LayoutInflater.from( context ).inflate( R.layout.layout_vertical_puzzle_view, this );
        m_scrollview = findViewById( R.id.scroll_view );
        m_layout = findViewById( R.id.ll_puzzle_container );
        // One callback per view, passed to every item, so the view holds at most one selected
        // item.
        m_operationCallback  = getOperationCallback();
    }

    public void addPuzzleItem( String bmpUri ){
        VerticalPuzzleItemView item = new VerticalPuzzleItemView( getContext(), m_operationCallback );
        m_layout.addView( item );
        item.setBmpUri( bmpUri );
    }

    public void replaceItems( List<String> bmpUris ){
        // Old items are always cleared, so a null or empty list leaves the view empty. A selected
        // item goes with them, so the selection is cleared first.
        if( null != m_operationCallback.getSelected() ){
            m_operationCallback.setSelectedItem( null );
        }
        m_layout.removeAllViews();
        if( null == bmpUris || bmpUris.isEmpty() ){
            return;
        }

        // Items are appended in list order, so the first URI ends up at the top.
        for( String uri : bmpUris ){
            addPuzzleItem( uri );
        }
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev ){
        // The down position is recorded even when not intercepting, so the first move after a drag
        // starts has a baseline.
        if( ev.getAction() == MotionEvent.ACTION_DOWN ){
            lasty = ev.getY();
        }

        if( intercepting ){
            switch( ev.getAction() ){
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:{
                    lasty = 0f;
                    // Release or cancel also stops the scroll view intercepting, which
                    // onHandleTouch turned on.
                    setIntercept( false );
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    VerticalPuzzleItemView item = m_operationCallback.getSelected();
                    // For example, lasty 200 and a move to 212 give dy 12, so adjustHeight
                    // receives 12 and lasty becomes 212.
                    float dy = ev.getY() - lasty;
                    if( null != item ){
                        item.adjustHeight( dy );
                    }
                    lasty = ev.getY();
                    break;
                }
            }
        }
        // The event is never claimed here; the result is always what LinearLayout returns, so
        // children still receive it.
        return super.onInterceptTouchEvent( ev );
    }

    private void setIntercept( boolean intercept ){
        intercepting = intercept;
        m_scrollview.setInterceptTouchEvent( intercept );
    }

    private VerticalPuzzleItemView.ItemCallback getOperationCallback( ){
        return new VerticalPuzzleItemView.ItemCallback(){
            private VerticalPuzzleItemView mm_item;

            @Override
            public VerticalPuzzleItemView getNext(VerticalPuzzleItemView pItem ){
                // indexOfChild gives -1 for a view not in the container, so an unknown item gets
                // the first child as its next and null as its previous.
                int currentItemIndex = m_layout.indexOfChild( pItem );
                int nextItemIndex = currentItemIndex + 1;
                VerticalPuzzleItemView nextItem = m_layout.getChildCount() > nextItemIndex? (VerticalPuzzleItemView) m_layout.getChildAt(nextItemIndex) : null;
                return nextItem;
            }

            @Override
            public VerticalPuzzleItemView getPrev( VerticalPuzzleItemView pItem ){
                int currentItemIndex = m_layout.indexOfChild( pItem );
                int prevItemIndex = currentItemIndex - 1;
                VerticalPuzzleItemView prevItem = prevItemIndex >= 0? (VerticalPuzzleItemView) m_layout.getChildAt(prevItemIndex) : null;
                return prevItem;
            }

            @Override
            public void setSelectedItem( VerticalPuzzleItemView pmm_item ){
                // Only the old item is unmarked; the new item's selected state is not changed
                // here.
                if( null != mm_item ){
                    mm_item.setSelected( false );
                }

                mm_item = pmm_item;

                if( null == mm_item ){
                    m_listener.onItemDeselected();
                }
                else{
                    m_listener.onItemSelected();
                }
            }

            @Override
            public VerticalPuzzleItemView getSelected(){
                return mm_item;
            }

            @Override
            public void onHandleTouch( boolean dragTop ){
                // Requires a selected item, since mm_item is used directly.
                setIntercept( true );
                mm_item.setDragTop( dragTop );
            }

            @Override
            public void onHeightDelta( float dy ){
                // Scrolls opposite to the delta; the int cast truncates toward zero, so dy 2.7
                // scrolls by -2.
                m_scrollview.smoothScrollBy(0, (int) -dy);
            }
        };
    }

    public VerticalPuzzleItemView getSelectView( ){
        return m_operationCallback.getSelected();
    }

    public  List<Bitmap> getPrintBitmaps( ){
        // Only the view state is cleared before capture; the callback still holds the item as
        // selected.
        if( null != m_operationCallback.getSelected() ){
            m_operationCallback.getSelected().setSelected( false );
        }

        List<Bitmap> bmps = new ArrayList<>();
        // One bitmap per child, top to bottom; an empty container yields an empty list.
        for( int i = 0 ; i < m_layout.getChildCount(); i++ ){
            bmps.add( GetViewBitmap.getViewBitmap( m_layout.getChildAt( i ) ) );
        }

        return bmps;
    }

    public void moveUp( ){
        View view = m_operationCallback.getSelected();
        if( null != view ){
            int index = m_layout.indexOfChild( view );
            if( index > 0 ){
                // The selected state is cleared before the move and restored after it.
                view.setSelected( false );
                m_layout.removeViewAt( index );
                // With index 2, the item is removed and reinserted at 1, swapping it with the one
                // above.
                m_layout.addView( view, index - 1 );
                view.setSelected( true );
            }
        }
    }

    public void moveDown( ){
        View view = m_operationCallback.getSelected();
        if( null != view ){
            int index = m_layout.indexOfChild( view );
            int nextIndex = index + 1;
            if( nextIndex < m_layout.getChildCount() ){
                view.setSelected( false );
                m_layout.removeViewAt( index );
                // After removal the following child shifts into index, so inserting at index + 1
                // places the item after it: A, B, C with A at 0 becomes B, A, C.
                m_layout.addView( view, index + 1 );
                view.setSelected( true );
            }
        }
    }

}
