/*
 * Provides a two-page, horizontally scrolling panel of picture actions whose taps are passed to an
 * OnPicsEditListener. init wires the action views and the close button to onClick and widens the
 * first page to the display width so it fills the screen. It also installs a touch listener that
 * jumps the scroll view to its left or right end on every move. toLeft and that listener keep an
 * arrow image visible only while the first page is showing, and show always returns to the first
 * page.
 */
package com.brabevia.shendoudou.modules.puzzle.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.KmUnit;

public class PicsEditView extends LinearLayout implements View.OnClickListener {
    private HorizontalScrollView m_horzScroll;

    public interface OnPicsEditListener {
        void onFilter();

        void onReplace();

        void onMirrorLR();

        void onMirrorTB();

        void onMoveUp();

        void onMoveDown();
    }

    private OnPicsEditListener m_callback;
    private Context contexts;


    public PicsEditView(Context context, OnPicsEditListener listener) {
        super(context);
        this.m_callback = listener;
        contexts = context;
        LayoutInflater.from(context).inflate(R.layout.view_puzle_tools, this);
        init();
    }

    private void init() {
        findViewById(R.id.tv_puzzle_tools_0_replace).setOnClickListener(this);
        findViewById(R.id.tv_puzzle_tools_1_left_right).setOnClickListener(this);
        findViewById(R.id.tv_puzzle_tools_2_top_bottom).setOnClickListener(this);
        findViewById(R.id.tv_puzzle_tools_3_filter).setOnClickListener(this);

        findViewById(R.id.tv_puzzle_tools_4_up).setOnClickListener(this);
        // Assigned here although the field is declared further down. The touch listener and toLeft
        // both use it, so init must run before any touch or show call.
        m_imageView = findViewById(R.id.iv_arrow_to_right);

        findViewById(R.id.tv_puzzle_tools_5_down).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        m_horzScroll = findViewById(R.id.hsv_tools_scroll_view);

        LinearLayout pageLayout = findViewById(R.id.ll_tools_first_page);

        ViewGroup.LayoutParams p = pageLayout.getLayoutParams();
        // With the first page at the full display width, the second page stays off screen until
        // the scroll view moves to its right end.
        p.width = KmUnit.getDisplayWidth(getContext());
        pageLayout.setLayoutParams(p);

        // Snap to the first or second page depending on swipe direction
        m_horzScroll.setOnTouchListener(new OnTouchListener() {
            private float last_x;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    // Only the last x is stored, so each move is judged against the previous
                    // event, not against where the touch began.
                    last_x = event.getX();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // A finger move to the right (positive difference) jumps to the first page. No
                    // movement or a move to the left jumps to the far end and hides the arrow.
                    if (event.getX() - last_x > 0) toLeft();
                    else {
                        m_horzScroll.fullScroll(View.FOCUS_RIGHT);
                        m_imageView.setVisibility(INVISIBLE);
                    }
                    last_x = event.getX();
                }
                // Returning false lets the scroll view go on handling the event itself.
                return false;
            }
        });
    }

    private void toLeft() {
        m_horzScroll.fullScroll(View.FOCUS_LEFT);
        m_imageView.setVisibility(VISIBLE);
    }

    private ImageView m_imageView;

    @Override
    public void onClick(View v) {
        // Close hides the panel without notifying the callback. Every other id calls its matching
        // callback method when a callback is set.
        switch (v.getId()) {
            case R.id.iv_close:
                hide();
                break;

            case R.id.tv_puzzle_tools_0_replace:
                if (m_callback != null) m_callback.onReplace();
                break;
            case R.id.tv_puzzle_tools_1_left_right:
                if (m_callback != null) m_callback.onMirrorLR();
                break;
            case R.id.tv_puzzle_tools_2_top_bottom:
                if (m_callback != null) m_callback.onMirrorTB();
                break;
            case R.id.tv_puzzle_tools_3_filter:
                if (m_callback != null) m_callback.onFilter();
                break;

            case R.id.tv_puzzle_tools_4_up:
                if (m_callback != null) m_callback.onMoveUp();
                break;

            case R.id.tv_puzzle_tools_5_down:
                if (m_callback != null) m_callback.onMoveDown();
                break;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        toLeft();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
