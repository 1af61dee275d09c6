/*
 * Represents one photo cell of a template puzzle: it inflates a content frame holding a
 * TemplateImageView plus four DivisionView handles (top, bottom, left, right) and forwards
 * selection, touch and divider-drag events to a TemplateImageViewCallback owned by the surrounding
 * puzzle. The parent TemplatePuzzleLinearLayout creates it, sets its weight through setModel and
 * links its neighbours into m_location. The handles query those neighbours through the callback,
 * and setPadding uses them to decide which sides get padding. A size change runs getSize first,
 * which caches the current width and height, then extendWidth or extendHeight, which add to those
 * cached values and call modifyDivPosition to re-place the handles in puzzle-view coordinates.
 * Image operations such as mirroring, rotation, filters and swapping are passed straight to the
 * content image view.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePathModel;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePuzzleItemModel;

/**
 * 拼图里面item中对应的每个子View，对应 layout_template_imag_view.xml
 */
public class TemplateItemView extends LinearLayout implements TemplateEdge {

    private FrameLayout contentFrame;
    /**
     * Neighbouring edges on each side. It starts from the parent's edges via setParentLocation,
     * then the previous and next sibling along the parent's orientation are added with setPrev and
     * setNext. A null side gets no padding in setPadding.
     */
    private TemplateLocation m_location;

    /**
     * Side codes handed to each DivisionView by init and mapped back to handles by
     * getDivisionView.
     */
    static final int DIV_TOP = 0, DIV_BOTTOM = 1, DIV_LEFT = 2, DIV_RIGHT = 3;

    /**
     * 拼图里面，每个item里面的子item
     */
    private TemplateImageView contentImageView;

    //item每个item的时候拖动的处理
    private DivisionView divLeft, divRight, divTop, divBottom;
    /**
     * Enclosing layout, set only by the constructor that takes a parent; the XML constructors
     * leave it unset. It is read by the drag callbacks, getSize and the extend methods.
     */
    private TemplatePuzzleLinearLayout m_puzzleLayout;
    /**
     * Offset of this view's top-left corner inside the puzzle view, refreshed by modifyDivPosition
     * and used by innerOf.
     */
    private int m_posx, m_posy;
    /**
     * Size cached by getSize or modifyDivPosition; extendWidth and extendHeight add to these
     * cached values, not to the live size.
     */
    private int m_width, m_height;

    /**
     * 主要作用用来回调给父类
     */
    private TemplateImageViewCallback m_callback;

    public TemplateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TemplateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateItemView(Context context, TemplatePuzzleLinearLayout parent) {
        super(context);
        m_puzzleLayout = parent;
        init(context);
    }

    /**
     * Inflates the layout into this view, tags each handle with its side and routes all four
     * handles through one shared callback. m_callback is read without a null check, so
     * setTemplateImageViewCallback must run before the first click or drag.
     */
    private void init(Context context) {
        m_location = new TemplateLocation();

        LayoutInflater.from(context).inflate(R.layout.layout_template_imag_view, this);
        contentFrame = findViewById(R.id.fl_content);
        contentImageView = findViewById(R.id.tiv_content);

        divLeft = findViewById(R.id.dv_start_0);
        divLeft.setLocation(DIV_LEFT);
        divRight = findViewById(R.id.dv_end_1);
        divRight.setLocation(DIV_RIGHT);
        divTop = findViewById(R.id.dv_top_2);
        divTop.setLocation(DIV_TOP);
        divBottom = findViewById(R.id.dv_bottom_3);
        divBottom.setLocation(DIV_BOTTOM);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles selection: selecting reports this view, deselecting reports
                // null, and m_location.init() then runs in both cases.
                boolean bSelect = !isSelected();
                //选择变了之后
                setSelected(bSelect);
                if (bSelect) {
                    m_callback.onSelect(TemplateItemView.this);
                } else {
                    m_callback.onSelect(null);
                }
                m_location.init();
            }
        });


        DivisionView.DivisionViewCallback divisionViewCallback = getDivisionViewCallback();
        divLeft.setDivisionViewCallback(divisionViewCallback);
        divRight.setDivisionViewCallback(divisionViewCallback);
        divTop.setDivisionViewCallback(divisionViewCallback);
        divBottom.setDivisionViewCallback(divisionViewCallback);
    }

    /**
     * Adapts DivisionView events to m_callback, adding the enclosing layout, and exposes this
     * item's neighbour edges so a handle can find what lies beside it.
     */
    private DivisionView.DivisionViewCallback getDivisionViewCallback() {
        return new DivisionView.DivisionViewCallback() {

            @Override
            public void onPressOnDivision(DivisionView divisionView, boolean bPressed) {
                m_callback.onDivisionPressed(divisionView, bPressed);
            }

            @Override
            public void onLineDragDown(int y, int offy, int location) {
                // Vertical drags are forwarded only when the parent does not lay items out side by
                // side; in a horizontal parent they are dropped here.
                if (m_puzzleLayout.getOrientation() != LinearLayout.HORIZONTAL) {
                    DivisionView divisionView = getDivisionView(offy);
                    m_callback.onLineDragDown(m_puzzleLayout, divisionView, y, offy, location);
                }
            }

            @Override
            public void onLineDragRight(int x, int offx, int location) {
                // Mirror of the vertical case: horizontal drags are dropped when the parent stacks
                // items vertically.
                if (m_puzzleLayout.getOrientation() != LinearLayout.VERTICAL) {
                    DivisionView divisionView = getDivisionView(offx);
                    m_callback.onLineDragRight(m_puzzleLayout, divisionView, x, offx, location);
                }
            }

            @Override
            public TemplateItemView getView() {
                return TemplateItemView.this;
            }

            @Override
            public TemplateEdge getLeft() {
                return m_location.getLeft();
            }

            @Override
            public TemplateEdge getRight() {
                return m_location.getRight();
            }

            @Override
            public TemplateEdge getTop() {
                return m_location.getTop();
            }

            @Override
            public TemplateEdge getBottom() {
                return m_location.getBottom();
            }

        };
    }

    public void setTemplateImageViewCallback(TemplateImageViewCallback templateImgviewCallback) {
        m_callback = templateImgviewCallback;
    }

    /**
     * Sizes this item inside the parent LinearLayout. Along the parent's axis the size is 0, so
     * the weight alone shares out the space; weights 1 and 2 in a horizontal parent give one third
     * and two thirds of the width. It must run after addView because it casts the existing layout
     * params, and a null model leaves them unchanged.
     */
    public void setModel(int orientation, TemplatePuzzleItemModel templatePuzzleItemModel) {
        if (templatePuzzleItemModel == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.weight = templatePuzzleItemModel.getWeight();

        switch (orientation) {
            case LinearLayout.HORIZONTAL:
                params.width = 0;
                params.height = LayoutParams.MATCH_PARENT;
                break;
            case LinearLayout.VERTICAL:
                params.width = LayoutParams.MATCH_PARENT;
                params.height = 0;
                break;
            default:
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                break;
        }
        setLayoutParams(params);
    }

    public void setPrev(int orientation, TemplateEdge startView) {
        m_location.setStart(orientation, startView);
    }

    public void setNext(int orientation, TemplateEdge endView) {
        m_location.setEnd(orientation, endView);
    }

    /**
     * Takes the enclosing layout's edges; TemplatePuzzleLinearLayout calls this again from
     * setEndPos once its own end neighbour is known.
     */
    public void setParentLocation(TemplateLocation location) {
        m_location.assign(location);
    }

    public TemplatePathModel getPathModel() {
        return contentImageView.getPathModel();
    }

    /**
     * Alpha is reset to 1 even when the model is null, so hidden content reappears either way.
     */
    public void setPath(TemplatePathModel templatePathModel) {
        contentImageView.setAlpha(1.f);
        if (templatePathModel != null) {
            contentImageView.drawBitmap(templatePathModel);
        }
    }

    /**
     * Swaps the path models of the two items, so the two cells trade images.
     */
    public void exchangeItem(TemplateItemView lastKeyTemplateItemView) {
        TemplatePathModel myPathModel = getPathModel();
        setPathModel(lastKeyTemplateItemView.getPathModel());
        lastKeyTemplateItemView.setPathModel(myPathModel);
    }

    private void setPathModel(TemplatePathModel templatePathModel) {
        contentImageView.setPathModel(templatePathModel);
    }

    /**
     * 左右反转
     */
    public void doMirrorLeftAndRight() {
        contentImageView.setMirrorLeftAndRight();
    }

    /**
     * 上下反转
     */
    public void doMirrorUpAndDown() {
        contentImageView.setMirrorUpAndDown();
    }

    public void checkDrag() {
        contentImageView.checkDrag();
    }

    /**
     * 重置最小缩放尺寸
     */
    public void resetMinScale() {
        contentImageView.resetMinScale();
    }

    @Override
    public void setName(String name) {
        TextView textView = findViewById(R.id.tv_center);
        textView.setText(name);
    }

    /**
     * Calls the parent's getSize first so the parent caches its own size too. It then caches this
     * view's size for a following extendWidth or extendHeight and returns the width when bHori is
     * true, otherwise the height.
     */
    @Override
    public int getSize(boolean bHori) {
        m_puzzleLayout.getSize(bHori);
        m_width = getWidth();
        m_height = getHeight();
        return bHori ? m_width : m_height;
    }

    /**
     * Grows this item by value pixels. In a vertical parent the item spans the parent's full
     * width, so the parent is widened instead. Otherwise the width is fixed to the cached width
     * plus value with weight 0, so the weight no longer recomputes it; a cached 300 with value -40
     * gives 260. The handles are then re-placed.
     */
    @Override
    public void extendWidth(int value) {
        if (m_puzzleLayout.getOrientation() == LinearLayout.VERTICAL) {
            m_puzzleLayout.extendWidth(value);
        } else {

            LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
            params.width = m_width + value;
            params.height = m_height;
            params.weight = 0;
            setLayoutParams(params);
        }
        modifyDivPosition();
    }

    /**
     * Same as extendWidth on the other axis: in a horizontal parent the parent is made taller,
     * otherwise this view gets a fixed height from the cached height.
     */
    @Override
    public void extendHeight(int value) {
        if (m_puzzleLayout.getOrientation() == LinearLayout.HORIZONTAL) {
            m_puzzleLayout.extendHeight(value);
        } else {

            LinearLayout.LayoutParams params = (LayoutParams) getLayoutParams();
            params.width = m_width;
            params.height = m_height + value;
            params.weight = 0;
            setLayoutParams(params);           //重新设置位置
        }
        modifyDivPosition();
    }

    /**
     * Converts the handles to puzzle-view coordinates and refreshes the cached size. If this view
     * sits at (300, 500) on screen and the puzzle view at (100, 200), the offset is (200, 300),
     * and a handle at local (0, 10) gets the raw position (200, 310).
     */
    public void modifyDivPosition() {
        int[] location = m_callback.getPuzzleViewLocation();

        int[] itemViewLocation = new int[2];
        getLocationOnScreen(itemViewLocation);
        m_posx = itemViewLocation[0] - location[0];
        m_posy = itemViewLocation[1] - location[1];

        m_width = getWidth();
        m_height = getHeight();
        divLeft.setRawXY(divLeft.getX() + m_posx, divLeft.getY() + m_posy);
        divRight.setRawXY(divRight.getX() + m_posx, divRight.getY() + m_posy);
        divTop.setRawXY(divTop.getX() + m_posx, divTop.getY() + m_posy);
        divBottom.setRawXY(divBottom.getX() + m_posx, divBottom.getY() + m_posy);
    }

    /**
     * Asks the content image view for a bitmap matching this view's current width and height.
     */
    public Bitmap getFlowBitmap() {
        return contentImageView.getSizedBitmap(getWidth(), getHeight());
    }

    /**
     * Hidden means alpha exactly 0, as set by setContentGone(true); any other alpha counts as
     * visible.
     */
    public boolean isContentGone() {
        return contentImageView.getAlpha() == 0.f;
    }

    public void setContentGone(boolean bGone) {
        if (bGone) {
            contentImageView.setAlpha(0.f);
        } else {
            contentImageView.setAlpha(1.f);
        }
    }

    public int getCurrentFilterType() {
        return getPathModel().getCurrentFilterType();
    }

    public void setFilterType(int filterType) {
        contentImageView.setFilter(filterType);
    }

    public void doRotate() {
        contentImageView.rotate90();
    }

    /**
     * Maps a DIV_* code to its handle; any other value returns null.
     */
    public DivisionView getDivisionView(int location) {
        switch (location) {
            case DIV_BOTTOM:
                return divBottom;
            case DIV_LEFT:
                return divLeft;
            case DIV_RIGHT:
                return divRight;
            case DIV_TOP:
                return divTop;
        }

        return null;
    }

    /**
     * Notifies the callback with null before clearing the selected state.
     */
    public void doUnSelect() {
        m_callback.onSelect(null);
        setSelected(false);
    }

    public void doMove(int offx, int offy) {
        contentImageView.doMove(offx, offy);
    }

    /**
     * Scales the whole content image view equally on both axes as a View transform.
     */
    public void doScale(float value) {
        contentImageView.setScaleX(value);
        contentImageView.setScaleY(value);
    }

    /**
     * Expects event coordinates relative to the puzzle view and relies on the offset from the last
     * modifyDivPosition. The bounds are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean innerOf(MotionEvent event) {
        return event.getX() > m_posx && event.getX() < m_posx + getWidth() &&
                event.getY() > m_posy && event.getY() < m_posy + getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index, and only the first finger down registers this view as
        // the current touch target; dispatch then continues normally.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            m_callback.setCurrentTouchView(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setPadding(int dx, int dy, int dw, int dh) {
        contentFrame.setPadding(m_location.getLeft() == null ? 0 : dx
                , m_location.getTop() == null ? 0 : dy
                , m_location.getRight() == null ? 0 : dw
                , m_location.getBottom() == null ? 0 : dh);
    }

    /**
     * TemplatePuzzleLinearLayout hands its single instance to every item and nested layout it
     * builds.
     */
    public interface TemplateImageViewCallback {
        /**
         * 选中事件的回调
         *
         * @param itemView
         */
        void onSelect(TemplateItemView itemView);

        void onDivisionPressed(DivisionView divisionView, boolean bPressed);

        void onLineDragDown(TemplatePuzzleLinearLayout linearLayout, DivisionView divisionView, int y, int offy, int location);

        void onLineDragRight(TemplatePuzzleLinearLayout linearLayout, DivisionView divisionView, int x, int offx, int location);

        void setCurrentTouchView(TemplateItemView itemView);

        /**
         * Screen position of the puzzle view as [x, y], used as the origin in modifyDivPosition.
         */
        int[] getPuzzleViewLocation();
    }

}
