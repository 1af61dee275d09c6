/*
 * Shows a list of drawable resource ids as template thumbnails and marks one position as selected.
 * The selected index lives in the adapter. Moving it rebinds only the old and the new rows, so the
 * selector drawables update their state.
 */
package com.brabevia.shendoudou.modules.puzzle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabevia.shendoudou.R;

import java.util.ArrayList;

/**
 * 图片网格
 */

public class TemplateListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Adapter index of the selected item. It starts at 0, so the first template is shown selected
     * before any call to setSelectedPosition.
     */
    private int m_curpos = 0;

    public TemplateListAdapter() {
        super(R.layout.layout_template_item, new ArrayList<Integer>());
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // 根据item对象，给ViewHolder的控件赋值
        holder.setImageResource(R.id.iv_content, item);
        // The view's selected state drives the selector background, and only the row whose adapter
        // position equals m_curpos is marked.
        holder.getView(R.id.iv_content).setSelected(holder.getAdapterPosition() == m_curpos);
        // The test uses m_curpos, not this row's position, so every row bound while the index is
        // 111 gets the transparent background.
        if (m_curpos == 111) {
            holder.setBackgroundRes(R.id.iv_content, R.color.transparent);
        } else {
            holder.setBackgroundRes(R.id.iv_content, R.drawable.selector_trans_theme_color_stroke_rect);
        }
    }

    /**
     * Notifies both the old and the new index so that both rows rebind. For example, moving from 2
     * to 5 redraws rows 2 and 5. Passing the current index notifies that row twice.
     */
    public void setSelectedPosition(int position) {
        int tmp = m_curpos;
        m_curpos = position;
        notifyItemChanged(tmp);
        notifyItemChanged(m_curpos);
    }
}
