/*
 * Grid adapter for choosing a cover icon. Each cell shows the drawable whose resource id is in the
 * map's img value, and it gets a highlighted background when its position equals the static
 * mSelect. Because mSelect is static, the index set by changeSelected is shared by every instance
 * and persists between screens. The grid shows a change only after notifyDataSetChanged.
 */
package com.brabevia.shendoudou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabevia.shendoudou.R;

import java.util.List;
import java.util.Map;

public class ErrorTextLogoAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Starts at 0, so the first cell is highlighted until changeSelected moves the index.
     */
    private static int mSelect = 0;   //选中项

    public ErrorTextLogoAdapter(List<Map<String, Object>> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_errortext_logo, null);
            holder.iv_show_logo = (ImageView) convertView.findViewById(R.id.iv_show_logo);
            holder.ll_show_back = (LinearLayout) convertView.findViewById(R.id.ll_show_back);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: with mSelect at 2, the third cell gets the highlight background and every other
        // cell the plain one, which also clears the highlight from reused views.
        if (mSelect == position) {
            holder.ll_show_back.setBackgroundResource(R.drawable.layout_background_errortext_logo);
        } else {
            holder.ll_show_back.setBackgroundResource(R.drawable.layout_background_text);
        }
        // img must be a drawable id, as an Integer or its decimal text, or parseInt throws.
        holder.iv_show_logo.setImageResource(Integer.parseInt(list.get(position).get("img").toString()));

        return convertView;
    }

    public static void changeSelected(int position) {
        if (position != mSelect) {
            mSelect = position;
        }
    }

    public class ViewHolder {
        ImageView iv_show_logo;
        LinearLayout ll_show_back;
    }
}
