/*
 * Shows a horizontal strip of puzzle filter choices and tracks which one is selected. init builds
 * a fixed list of models, each pairing a name string, a preview drawable and an integer filter
 * type, and binds them through AdapterFilterType, which highlights the row whose type equals
 * m_filterType. setFilterType and item clicks both write m_filterType and rebind every row. An
 * item click then passes the tapped view to the listener given in setFilterType, which can read
 * the new choice through getCurrentFilterType.
 */
package com.brabevia.shendoudou.modules.puzzle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.BaseEntity2;

import java.util.ArrayList;
import java.util.List;

public class FilterToolsView extends LinearLayout {
    private AdapterFilterType m_adapter;
    /**
     * Starts at -1, the type of the first entry, so that entry shows as selected until another
     * type is set.
     */
    private int m_filterType = -1;
    /**
     * Stays null until setFilterType is called, so item clicks before then only change the
     * selection.
     */
    private OnClickListener m_onClickListener;

    private class PuzzleFilterModel extends BaseEntity2 {
        private int bmpResId;
        private int nameResId;
        private int filterType;

        PuzzleFilterModel(int nameId, int resId, int filterType) {
            this.nameResId = nameId;
            this.bmpResId = resId;
            this.filterType = filterType;
        }
    }

    public FilterToolsView(Context context) {
        super(context);
        init(context);
    }

    public FilterToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setFilterType(int type, final OnClickListener listener) {
        m_filterType = type;
        m_adapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
        m_onClickListener = listener;
    }

    public int getCurrentFilterType() {
        return m_filterType;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_filter_tools_view, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        List<PuzzleFilterModel> list = new ArrayList<>();
        // Types 8 to 15 follow the -1 entry in display order, and every row uses the same preview
        // drawable.
        list.add(new PuzzleFilterModel(R.string.original, R.drawable.sdd_logo, -1));
        list.add(new PuzzleFilterModel(R.string.puzzle_filter_name_black_white_8, R.drawable.sdd_logo, 8));
        list.add(new PuzzleFilterModel(R.string.puzzle_filter_name_hard_as_9, R.drawable.sdd_logo, 9));
        list.add(new PuzzleFilterModel(R.string.puzzle_filter_name_mid_gray_10, R.drawable.sdd_logo, 10));
        list.add(new PuzzleFilterModel(R.string.puzzle_filter_name_quiet_elegant_11, R.drawable.sdd_logo, 11));
        list.add(new PuzzleFilterModel(R.string.puzzle_filter_name_small_12, R.drawable.sdd_logo, 12));
        list.add(new PuzzleFilterModel(R.string.puzzle_filter_name_acutance_13, R.drawable.sdd_logo, 13));
        list.add(new PuzzleFilterModel(R.string.puzzle_filter_name_granule_14, R.drawable.sdd_logo, 14));
        list.add(new PuzzleFilterModel(R.string.puzzle_filter_name_gradation_15, R.drawable.sdd_logo, 15));

        m_adapter = new AdapterFilterType(this, list);
        recyclerView.setAdapter(m_adapter);
        // With no item animator, rows rebound after a selection change are redrawn in place
        // without animation.
        recyclerView.setItemAnimator(null);

        // Closing only hides the strip: the listener is not called and m_filterType keeps its
        // value.
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

        m_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PuzzleFilterModel model = (PuzzleFilterModel) m_adapter.getItem(position);
                // A null model is ignored, so neither the selection nor the listener is touched.
                if (model != null) {
                    m_filterType = model.filterType;
                    // Rebinds all rows so the old row loses its selected state and the tapped one
                    // gains it, for example when the highlight moves from the -1 entry to type 10.
                    m_adapter.notifyDataSetChanged();
                    if (m_onClickListener != null) {
                        // Passes the tapped row's view, not the model, so the listener has to read
                        // the new type from getCurrentFilterType.
                        m_onClickListener.onClick(view);
                    }
                }
            }
        });
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private class AdapterFilterType extends BaseQuickAdapter<PuzzleFilterModel, BaseViewHolder> {

        AdapterFilterType(FilterToolsView v, List<PuzzleFilterModel> data) {
            super(R.layout.layout_puzzle_filter_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PuzzleFilterModel item) {
            helper.setImageResource(R.id.iv_filter_demo, item.bmpResId);
            helper.setText(R.id.tv_filter_name, item.nameResId);
            // The highlight follows the stored type, not the position: the row whose filterType
            // matches m_filterType is drawn selected and every other row is cleared.
            helper.itemView.setSelected(m_filterType == item.filterType);
        }
    }
}
