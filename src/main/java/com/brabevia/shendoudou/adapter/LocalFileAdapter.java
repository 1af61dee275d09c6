/*
 * Adapter for a list of local files. Each row shows an icon chosen by
 * GalleryAddressResolution.getFileIconByPath from the map's path, with the map's fileName as its
 * text. Rows are inflated once and reused through the ViewHolder kept in each view's tag.
 */
package com.brabevia.shendoudou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.method.GalleryAddressResolution;

import java.util.List;
import java.util.Map;

//本地文件列表展示

public class LocalFileAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    private static int mSelect = 0;   //选中项

    public LocalFileAdapter(List<Map<String, Object>> list, Context context) {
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
        // A null convertView means a new row must be inflated; otherwise the cached holder avoids
        // new lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.file_item, null);
            holder.iv_show_file_ph = (ImageView) convertView.findViewById(R.id.iv_show_file_ph);
            holder.tv_show_file = (TextView) convertView.findViewById(R.id.tv_show_file);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // path and fileName must be non-null, since toString is called on both; the icon is
        // whatever drawable resource id the path lookup returns.
        holder.iv_show_file_ph.setImageResource(GalleryAddressResolution.getFileIconByPath(list.get(position).get("path").toString()));
        holder.tv_show_file.setText(list.get(position).get("fileName").toString());
        return convertView;

    }


    public class ViewHolder {
        ImageView iv_show_file_ph;
        TextView tv_show_file;
    }
}
