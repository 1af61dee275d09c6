/*
 * Keeps a horizontal row of selected pictures, with one inflated item per path, alongside m_list,
 * which holds those paths in the same order. addModel appends an item, loads its image with Glide,
 * tags both of its views with the path and scrolls to the end. A delete tap looks the path up in
 * m_list to find the child position, removes both entries and then calls the listener set by
 * setDeleteOnClickListener.
 */
package com.brabevia.shendoudou.modules.puzzle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.KmUnit;
import com.brabevia.shendoudou.modules.image.m.PathModel;

import java.util.ArrayList;

public class ShowSelectPicView extends LinearLayout implements View.OnClickListener {
    /**
     * Entry i here must match child i of m_layout, because deletion uses one index for both.
     */
    private ArrayList<String> m_list = new ArrayList<>();
    private LinearLayout m_layout;
    private View.OnClickListener m_clickListener;
    private HorizontalScrollView m_scrollview;

    public ShowSelectPicView(Context context) {
        super(context);
        init(context);
    }

    public ShowSelectPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowSelectPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_show_select_pic_view, this);
        m_scrollview = findViewById(R.id.scroll_view);
        m_layout = findViewById(R.id.ll_content_layout);
    }

    public void addModel(PathModel model) {
        LayoutInflater layout = LayoutInflater.from(getContext());

        // The item is inflated with a null parent, so it gets its LinearLayout params only from
        // addView, and they are read after that call.
        View subView = layout.inflate(R.layout.layout_select_pic_item, null);
        ImageView iv_content = subView.findViewById(R.id.iv_select_content);
        iv_content.setOnClickListener(this);
        ImageView iv_delete = subView.findViewById(R.id.iv_select_delete);
        iv_delete.setOnClickListener(this);

        m_layout.addView(subView);
        // Every item except the first gets a 12dp start margin, which spaces the row.
        if (m_layout.getChildCount() > 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) subView.getLayoutParams();
            lp.setMarginStart(KmUnit.dp2px(getContext(), 12));
            subView.setLayoutParams(lp);
        }
        // Posted so the scroll runs after the new child is laid out and the content width includes
        // it.
        m_layout.post(new Runnable() {
            @Override
            public void run() {
                m_scrollview.fullScroll(View.FOCUS_RIGHT);
            }
        });

        Glide.with(getContext()).load(model.getPath()).into(iv_content);
        m_list.add(model.getPath());

        iv_content.setTag(model.getPath());
        iv_delete.setTag(model.getPath());
    }

    @Override
    public void onClick(View v) {
        // Both item views carry their path as the tag, and the tag is turned back into a position
        // that is shared by m_list and m_layout.
        int index = m_list.indexOf(v.getTag().toString());

        switch (v.getId()) {
            case R.id.iv_select_delete:
                m_layout.removeViewAt(index);
                m_list.remove(index);

                // When the first item is removed, the new first item loses its 12dp margin so the
                // row still starts flush.
                if (index == 0 && m_layout.getChildCount() != 0) {
                    View subView2 = m_layout.getChildAt(0);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) subView2.getLayoutParams();
                    lp.setMarginStart(0);
                    subView2.setLayoutParams(lp);
                }
                // The listener gets the delete view, whose tag still holds the removed path.
                if (m_clickListener != null) m_clickListener.onClick(v);
                break;
        }
    }

    public void setDeleteOnClickListener(OnClickListener listener) {
        m_clickListener = listener;
    }

    public int getPicCount() {
        return m_layout.getChildCount();
    }

    public ArrayList<String> getPathModelSelectList() {
        // Returns the field itself, so callers see later additions and removals.
        return m_list;
    }
}
