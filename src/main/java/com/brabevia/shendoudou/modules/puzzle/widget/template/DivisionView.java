/*
 * Provides a drag handle that sits between template regions and resizes the two regions next to it
 * in opposite directions by the same amount. A press arrives through dispatchTouchEvent, which
 * reports the press to the callback and clears the stored pointer position. Later move, up and
 * cancel events must be passed to the three-argument onTouchEvent, which is not an override. That
 * method turns each pointer delta into a clamped resize of the pair chosen by m_location. vertMove
 * and horzMove apply a given delta to the same pair without any threshold or clamping.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabevia.shendoudou.modules.base.KmLog;

/**
 * Divider handle between template regions. Dragging it grows one neighbouring view and shrinks
 * the other by the same amount, so their combined size stays constant.
 */
public class DivisionView extends View {

    /**
     * Supplies the neighbouring regions and receives the drag and press notifications; every drag
     * path calls it without a null check, so it must be set before move events arrive.
     */
    private DivisionViewCallback m_callback;

    /**
     * Pointer position at which the last applied move was measured; 0 means unset, and the first
     * move then seeds it from the lastx/lasty arguments.
     */
    private float m_lastx , m_lasty;
    private int m_location = 0;// 0 上  1 下  2 左  3 右
    /**
     * Rounded raw coordinates stored by setRawXY and passed unchanged to onLineDragDown and
     * onLineDragRight.
     */
    private int m_rawx ,m_rawy;

    public DivisionView(Context context) {
        super(context);
        init(context);
    }

    public DivisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DivisionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    public void setDivisionViewCallback(DivisionViewCallback callback){
        m_callback = callback;
    }

    public void setLocation(int location) {
        this.m_location = location;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if ((action&MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {// 如果第一个不是按下 则不处理了
            if(m_callback != null) {
                m_callback.onPressOnDivision(this,true);
            }
            m_lastx = 0;
            m_lasty = 0;
        }

        return true;
    }

    /**
     * The drag helpers return true when nothing was applied (delta under 10 or a missing
     * neighbour). In that case the stored position is kept, so small moves add up. For example,
     * three 4 px steps give deltas of 4, 8 and 12, and only the 12 is applied.
     */
    public boolean onTouchEvent(MotionEvent event,float lastx ,float lasty){
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_MOVE:
                boolean result = false;
                // A stored coordinate of exactly 0 counts as unset and is replaced by the
                // argument.
                if(m_lastx == 0) {
                    m_lastx = lastx ;
                }
                if(m_lasty == 0) {
                    m_lasty = lasty;
                }
                int movex,movey;
                movex = Math.round(event.getX() - m_lastx);
                movey = Math.round(event.getY() - m_lasty);
                KmLog.verbose("===division====X======"+movex+"=====Y======"+movey);

                // A location outside 0 to 3 leaves result false, so the position is updated and
                // nothing moves.
                switch (m_location) {
                    case 0:
                        result = vertDrag(m_callback.getTop(), m_callback.getView(), movey);
                        break;
                    case 1:
                        result = vertDrag(m_callback.getView(), m_callback.getBottom(), movey);
                        break;
                    case 2:
                        result = horzDrag(m_callback.getLeft(), m_callback.getView(), movex);
                        break;
                    case 3:
                        result = horzDrag(m_callback.getView(), m_callback.getRight(), movex);
                        break;
                }
                if (result) {
                    return true;
                }

                m_lastx = event.getX();
                m_lasty = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            // Up and cancel both end the press, so the callback always receives a matching
            // release.
            case MotionEvent.ACTION_UP: {
                if(m_callback != null) {
                    m_callback.onPressOnDivision(this,false);
                }
                break;
            }
        }
        return true;
    }

    /**
     * Keeps at least 100 of getSize in the region that shrinks. With top 300, bottom 250 and movey
     * +200, the delta is min(200, 150) = 150. With movey -250, it is max(-250, -200) = -200.
     */
    private boolean vertDrag(TemplateEdge top,TemplateEdge bottom,int movey){
       // 移动距离太小或缺少相邻区域时不处理
       if(Math.abs(movey) < 10 || top == null || bottom == null ){
           return true;
       }
        int topoffset = top.getSize(false) ;//top
        int bottomoffset = bottom.getSize(false) ;//bottom
        if(movey > 0){
            // 往下移动 找到 top 下移剩余空间   bottom 上移剩余空间
            bottomoffset -=100;
            movey = Math.min(movey,bottomoffset);
        }else{
            // 永远小于= 0
            movey = Math.max(movey,(-topoffset + 100));//上移  负数
        }

        // The callback receives the clamped delta before either edge changes.
        m_callback.onLineDragDown(m_rawy,m_location,movey);
        top.extendHeight((movey));
        top.setName(String.valueOf(movey));

        bottomoffset = -movey;
        bottom.extendHeight(bottomoffset);
        bottom.setName(String.valueOf(bottomoffset));
        return false;
    }

    /**
     * Only locations 0 and 1 pick a pair; any other location leaves both null and returns. Unlike
     * vertDrag, it does not notify the callback.
     */
    public void vertMove(int movey) {
        TemplateEdge top = null;
        TemplateEdge bottom = null;
        switch (m_location) {
            case 0:
                top = m_callback.getTop();
                bottom = m_callback.getView();
                break;
            case 1:
                top = m_callback.getView();
                bottom = m_callback.getBottom();
                break;
        }

        if(top == null || bottom == null ){
            return;
        }
        top.extendHeight(movey);
        top.setName(String.valueOf(movey) + "doSameChangeHeight");

        int bottomoffset = (-movey);
        bottom.extendHeight(bottomoffset);
        bottom.setName(String.valueOf(bottomoffset) + "doSameChangeHeight");

    }

    /**
     * Horizontal form of vertDrag, using widths (getSize(true)) and the same 10 px threshold and
     * 100 px minimum.
     */
    private boolean horzDrag(TemplateEdge left,TemplateEdge right,int moveX){
        if(Math.abs(moveX) < 10  || left == null || right == null){
            return true;
        }
        int leftoffset = left.getSize(true) ;//left
        int rightoffset = right.getSize(true) ;//right

        if(moveX > 0){
            // 往右移动 找到 left 右移剩余空间   right 左移剩余空间
            rightoffset -=100;
            moveX = Math.min(moveX,rightoffset);
        }else{
            moveX = Math.max(moveX,(-leftoffset + 100));//左移  负数
        }

        m_callback.onLineDragRight(m_rawx,m_location,moveX);

        left.extendWidth(moveX);
        left.setName(String.valueOf(moveX));

        rightoffset = -moveX;
        right.extendWidth(rightoffset);
        right.setName(String.valueOf(rightoffset));
        return false;
    }

    /**
     * Only locations 2 and 3 pick a pair; the delta is applied unclamped and the callback is not
     * notified.
     */
    public void horzMove(int movex) {
        TemplateEdge left = null;
        TemplateEdge right = null;
        switch (m_location) {
            case 2:
                left = m_callback.getLeft();
                right = m_callback.getView();
                break;
            case 3:
                left = m_callback.getView();
                right = m_callback.getRight();
                break;
        }

        if(left == null || right == null ){
            return;
        }
        left.extendWidth(movex);
        left.setName(String.valueOf(movex) + "doSameChangeWidth");

        int rightoffset = (-movex);
        right.extendWidth(rightoffset);
        right.setName(String.valueOf(rightoffset) + "doSameChangeWidth");
    }

    public void setRawXY(float rawx ,float rawy){
       this.m_rawx = Math.round(rawx);
       this.m_rawy = Math.round(rawy);
    }

    public int getRawX(){
        return m_rawx;
    }
    public int getRawY(){
        return m_rawy;
    }
    /**
     * Returns the callback's region view, not this handle.
     */
    public View  getSelfView(){
        return m_callback.getView();
    }

    public interface DivisionViewCallback {
        TemplateItemView getView();
        void onLineDragDown(int rawy,int location ,int offsety);
        void onLineDragRight(int rawx,int location ,int offsetx);

        void onPressOnDivision(DivisionView view , boolean select);

        TemplateEdge getLeft();
        TemplateEdge getRight();
        TemplateEdge getTop();
        TemplateEdge getBottom();
    }
}
