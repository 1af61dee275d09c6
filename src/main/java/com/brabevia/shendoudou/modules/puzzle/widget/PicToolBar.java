/*
 * Inflates a toolbar of picture editing actions and turns each tap into one call on the
 * OnPicToolListener given to the constructor. init routes the five action views and the close
 * button to onClick, which switches on the view id. show and hide only change visibility.
 */
package com.brabevia.shendoudou.modules.puzzle.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brabevia.shendoudou.R;

public class PicToolBar extends LinearLayout implements View.OnClickListener {
    private OnPicToolListener m_listener;

    /**
     * The listener may be null, in which case action taps do nothing and only the close button has
     * an effect.
     */
    public PicToolBar(Context context, OnPicToolListener listener) {
        super(context);
        this.m_listener = listener;
        LayoutInflater.from(context).inflate(R.layout.layout_template_puzle_tools, this);
        // Must run after inflation, because it finds the child views by id.
        init();
    }

    private void init() {
        findViewById(R.id.tv_puzzle_tools_0_replace).setOnClickListener(this);
        findViewById(R.id.tv_puzzle_tools_1_left_right).setOnClickListener(this);
        findViewById(R.id.tv_puzzle_tools_2_top_bottom).setOnClickListener(this);
        findViewById(R.id.tv_puzzle_tools_3_filter).setOnClickListener(this);
        findViewById(R.id.tv_puzzle_tools_6_rotate).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close hides the bar directly and does not notify the listener.
            case R.id.iv_close:
                hide();
                break;

            case R.id.tv_puzzle_tools_0_replace:
                // Each action checks the listener for null before calling it.
                if (m_listener != null) m_listener.onReplace();
                break;
            case R.id.tv_puzzle_tools_1_left_right:
                if (m_listener != null) m_listener.onMirrorLR();
                break;
            case R.id.tv_puzzle_tools_2_top_bottom:
                if (m_listener != null) m_listener.onMirrorTB();
                break;
            case R.id.tv_puzzle_tools_3_filter:
                if (m_listener != null) m_listener.onFilter();
                break;
            case R.id.tv_puzzle_tools_6_rotate:
                if (m_listener != null) m_listener.onRotate();
                break;
        }
    }

    /**
     * There are no pages to reset here, unlike PicsEditView.show().
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Same actions as PicsEditView.OnPicsEditListener, but rotate replaces move up and move down.
     */
    public interface OnPicToolListener {
        void onFilter();

        void onReplace();

        void onMirrorLR();

        void onMirrorTB();

        void onRotate();
    }
}
