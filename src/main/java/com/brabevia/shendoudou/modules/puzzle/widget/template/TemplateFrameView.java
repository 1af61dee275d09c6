/*
 * Shows the current picture-frame thickness as a label with a 31dp icon above it, choosing from
 * three fixed options. After setOnClickListener is called, each click advances to the next option,
 * wrapping at the end, and then forwards the click. getCurrentSize returns the chosen option's
 * size: 0, 4 or 14 from initList.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.BaseEntity;
import com.brabevia.shendoudou.modules.base.KmUnit;

import java.util.ArrayList;
import java.util.List;

public class TemplateFrameView extends AppCompatTextView {

    /**
     * Built once by init, so m_curidx always indexes one of the three entries.
     */
    private List<FrameModel> m_listModel;
    private int m_curidx = 0;
    private OnClickListener onClick;

    public TemplateFrameView(Context context) {
        super(context);

        init();
    }

    public TemplateFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TemplateFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        m_listModel = initList();
        refresh();
    }

    /**
     * Advances before calling the caller's listener, so that listener already sees the new
     * getCurrentSize. From index 2, (2 + 1) % 3 gives 0. Clicks do not cycle until this method has
     * been called.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        onClick = l;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_curidx = (m_curidx +1) % m_listModel.size();
                refresh();
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
    }

    private void refresh() {
        FrameModel model = m_listModel.get(m_curidx);
        setText(model.stringResId);

        Drawable drawable= getResources().getDrawable(model.drawableResId);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to a 31dp
        // square first.
        int wh = KmUnit.dp2px(getContext(),31);
        drawable.setBounds(0, 0, wh, wh);
        setCompoundDrawables(null, drawable, null, null);
    }

    private List<FrameModel> initList(){
        List<FrameModel> list = new ArrayList<>();
        list.add( new FrameModel(R.string.template_frame_thickness_none, R.drawable.picture_icon_border_none,0));
        list.add( new FrameModel(R.string.template_frame_thickness_small, R.drawable.picture_icon_border_small,4));
        list.add( new FrameModel(R.string.template_frame_thickness_big, R.drawable.picture_icon_border_big,14));
        return list;
    }

    public int getCurrentSize(){
        FrameModel model = m_listModel.get(m_curidx);
        if(model == null) {
            return 0;
        }else {
            return model.size;
        }
    }

    /**
     * Pairs a label string, an icon and the numeric size returned by getCurrentSize.
     */
    private class FrameModel extends BaseEntity {
        private int stringResId;
        private int drawableResId;
        private int size;

        FrameModel(int r_stringResId, int r_drawableResId , int r_size){
            this.stringResId = r_stringResId;
            this.drawableResId = r_drawableResId;
            this.size = r_size;
        }
    }
}
