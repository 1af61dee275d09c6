/*
 * Adapter for a list of pictures: each row loads the map's img value through Glide into an image
 * view and shows a fixed delete icon beside it. Rows are inflated once and reused through the
 * ViewHolder kept in each view's tag.
 */
package com.brabevia.shendoudou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brabevia.shendoudou.R;

import java.util.List;
import java.util.Map;

public class LocalPhAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    private static int mSelect = 0;   //选中项

    public LocalPhAdapter(List<Map<String, Object>> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.puzzle_item, null);
            holder.iv_show_puzzle_ph = (ImageView) convertView.findViewById(R.id.iv_show_puzzle_ph);
            holder.iv_delete_img = (ImageView) convertView.findViewById(R.id.iv_delete_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // img is typed Object and handed straight to Glide, so it may be any model Glide can load,
        // such as a file path, a Uri or a resource id.
        Glide.with(context).load(list.get(position).get("img")).into(holder.iv_show_puzzle_ph);
        // The delete icon is set on every bind, and nothing in this adapter reacts to taps on it.
        holder.iv_delete_img.setImageResource(R.drawable.delete_logo);
        return convertView;

    }


    public class ViewHolder {
        ImageView iv_show_puzzle_ph,iv_delete_img;
    }
}
