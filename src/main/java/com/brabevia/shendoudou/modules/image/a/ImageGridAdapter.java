/*
 * A RecyclerView adapter that shows picked-image candidates as a three-column grid, with an
 * optional header view at adapter position 0 that spans the full row. setData copies the paths
 * into m_list but keeps the caller's selected list itself, so the selection order and the
 * positions written into it are shared with the caller. Each bind matches the item's path against
 * that list to get its 1-based badge number. It also sizes the cell from the display width and
 * greys out unselected cells once the selection count equals ImagePickActivity.m_maxnum. Taps go
 * to the OnPickAdapterClicker with the adapter position and the item.
 */
package com.brabevia.shendoudou.modules.image.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.KmUnit;
import com.brabevia.shendoudou.modules.base.KmLog;
import com.brabevia.shendoudou.modules.image.m.PathModel;
import com.brabevia.shendoudou.modules.image.v.ImagePickActivity;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Holds its own copy of the paths; the caller's list can change afterwards without affecting
     * what is shown.
     */
    private ArrayList<PathModel> m_list = new ArrayList<>();
    private Context m_context;
    private OnPickAdapterClicker m_onItemClick;

    private View headerView;

    public void setOnPickAdapterClicker(OnPickAdapterClicker onItemClick){
        m_onItemClick = onItemClick;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_image;
        private TextView tv_selectnum;
        private View m_viewmask ;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = ((ImageView) itemView.findViewById(R.id.iv_image));
            tv_selectnum = ((TextView) itemView.findViewById(R.id.tv_image_select_num));
            m_viewmask = itemView.findViewById(R.id.view_mask);
        }
    }

    public ImageGridAdapter(Context ctx){
        m_context = ctx;
    }
    public void setHeaderView(View header) {
        headerView = header;
        // With a header, data items sit at positions 1 through m_list.size(), so a header that
        // comes or goes shifts every row and the whole list is refreshed.
        notifyDataSetChanged();
    }
    public View getHeaderView() {
        return headerView;
    }

    /**
     * Not copied: setData stores the caller's list, and binding calls setSelectPos on its entries.
     */
    private ArrayList<PathModel> selectedItems = new ArrayList<>();
    public void setData(ArrayList<PathModel> pathlist,ArrayList<PathModel> selectedList){
        m_list.clear();
        m_list.addAll(pathlist);
        selectedItems = selectedList;
        notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        // Type 0 means the header and only occurs at position 0 when a header is set; every other
        // row is type 1.
        if (headerView == null) {
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is wrapped in MyViewHolder too; its lookups may find nothing, but binding
        // returns early for type 0, so those fields are never used.
        if (headerView != null && viewType == 0) {
            return new MyViewHolder(headerView);
        }
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image,parent,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        // Shifted by one when a header exists, so data index 0 is adapter position 1.
        final int dataPosition = getDataPosition(holder);
        String path = m_list.get(dataPosition).getPath();
        // If the path matches no selected entry, i stays 0 and tab is "1", but tab is only shown
        // when the item is selected.
        int i = 0;
        for (int j = 0; j < selectedItems.size(); j++) {
            if(selectedItems.get(j).getPath().equals(path)) {
                // Records the adapter position, which includes the header offset, not the data
                // index.
                selectedItems.get(j).setSelectPos(position);
                // With duplicate paths in the selected list, the last match decides the badge
                // number.
                i = j;
            }
        }
        String tab = String.valueOf(i + 1);
        boolean isSelected = m_list.get(dataPosition).isSelected();
        if(holder instanceof MyViewHolder)
        {
            MyViewHolder h = (MyViewHolder) holder;

            // Uses the data index, so with a full-width header the first data item still lands in
            // the left column.
            applyItemLayout(h.iv_image, dataPosition);

            h.m_viewmask.setVisibility(View.GONE);


            TextView tv = h.tv_selectnum;
            tv.setBackgroundResource(R.mipmap.study_pic_no);
            if(isSelected)
            {
                tv.setBackgroundResource(R.drawable.shape_mail_box_msg_count_pink);
                tv.setText(tab);
            }
            else
            {
                tv.setBackgroundResource(R.mipmap.study_pic_no);
                tv.setText("");
                // Only an exact match with the maximum masks unselected cells; after the limit
                // drops, a rebind hides the mask again.
                if(selectedItems.size() == ImagePickActivity.m_maxnum)
                {
                    h.m_viewmask.setVisibility(View.VISIBLE);
                }
                else
                {
                    h.m_viewmask.setVisibility(View.GONE );
                }
            }

            // Disk caching is turned off, so Glide does not write these images to its disk cache.
            Glide.with(m_context).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).into(((MyViewHolder) holder).iv_image);
            if(m_onItemClick != null)
            {
                // The listener captures position and dataPosition from this bind, so it reports
                // the values from the last bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        m_onItemClick.onItemClick(position,m_list.get(dataPosition) );
                    }
                });
            }
        }

    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int itemPosition = holder.getLayoutPosition();
        if (headerView != null) {
            itemPosition--;
        }
        return itemPosition;
    }

    // Looks for an outer margin that leaves a screen width divisible into 3 columns
    private int findOuterSpace(int nestedSpace, int outSpace) {
        // Tries outer margins of 1, 2 and 3 dp in turn when nestedSpace is 1; if none leaves a
        // width divisible by 3, the step to 4 exceeds nestedSpace*3 and 4 is returned unchecked.
        int width = KmUnit.getDisplayWidth(m_context) - KmUnit.dp2px(m_context, ((nestedSpace * 2) + (outSpace * 2)));
        KmLog.debug("findSpace, width: " + width);
        if (width % 3 == 0) {
            KmLog.debug("nestedSpace: " + nestedSpace + " outSpace: " + outSpace);
            return outSpace;
        }
        int nextSpace = outSpace + 1;
        if (nextSpace > (nestedSpace * 3)) {
            return nextSpace;
        }
        return findOuterSpace(nestedSpace, nextSpace);
    }

    private void applyItemLayout(ImageView imageView, int position) {
        int outerSpace = findOuterSpace(1,1);
        KmLog.debug("outSpace: " + outerSpace);
        final RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        // Cell side is the display width less dp2px(2 + 2*outerSpace), divided by three, then
        // truncated to int for a square image.
        float nestedSpace = (KmUnit.getDisplayWidth(m_context) - KmUnit.dp2px(m_context, ((1 * 2) + (outerSpace * 2)))) * 1.0f / 3;
        KmLog.debug("nestSpace: " + nestedSpace);
        params.width = params.height = (int)nestedSpace;
        params.setMargins(0, 0, 0, 0);
        // Left column takes the outer margin on its left, right column on its right, and the
        // middle column gets 1 dp on both sides.
        switch (position % 3) {
            case 0:
                params.topMargin = KmUnit.dp2px(m_context, 2);
                params.leftMargin = KmUnit.dp2px(m_context, outerSpace);
                params.rightMargin = KmUnit.dp2px(m_context, 1);
                break;
            case 1:
                params.topMargin = KmUnit.dp2px(m_context, 2);
                params.leftMargin = KmUnit.dp2px(m_context, 1);
                params.rightMargin = KmUnit.dp2px(m_context,1);
                break;
            case 2:
                params.topMargin = KmUnit.dp2px(m_context, 2);
                params.leftMargin = KmUnit.dp2px(m_context, 1);
                params.rightMargin = KmUnit.dp2px(m_context, outerSpace);
                break;
        }
        KmLog.debug("pos: " + position + " params.leftMargin: " + params.leftMargin + " params.rightMargin: " + params.rightMargin);
        imageView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // One extra row counts the header when it is present.
        if (headerView == null) {
            return m_list.size();
        }
        return m_list.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set before the adapter is attached gets the lookup that
        // makes the header take every span.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public interface OnPickAdapterClicker{
        public void onItemClick(int pos,PathModel path);
    }


}
