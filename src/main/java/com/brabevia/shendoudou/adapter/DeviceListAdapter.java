/*
 * Adapter that shows a list of devices, one row per map. Each row has a fixed device icon, the
 * text "device_name|device_id" and a status icon. A static mSelect index, moved by changeSelected,
 * marks the one row that shows the connecting icon, and every other row shows the disconnect icon.
 * Because mSelect is static, all instances share one selection. changeSelected does not refresh
 * the list, so callers must call notifyDataSetChanged afterwards.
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

import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> list;
    /**
     * -1 matches no position, so until changeSelected is called every row shows the disconnect
     * icon.
     */
    private static int mSelect = -1;   //选中项

    public DeviceListAdapter(List<Map<String, String>> list, Context context) {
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
        // Rows are inflated once and reused; the ViewHolder stored in the tag saves repeated
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.devicelist_item, null);
            holder.iv_show_device_logo = (ImageView) convertView.findViewById(R.id.iv_show_device_logo);
            holder.tv_show_device_message = (TextView) convertView.findViewById(R.id.tv_show_device_message);
            holder.iv_show_disconnect_logo = (ImageView) convertView.findViewById(R.id.iv_show_disconnect_logo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: after changeSelected(2), only the third row gets the connecting icon, and both
        // branches reset the icon on reused rows.
        if (mSelect == position) {
            holder.iv_show_disconnect_logo.setImageResource(R.drawable.conntiong_logo);
        } else {
            holder.iv_show_disconnect_logo.setImageResource(R.drawable.disconnect_logo);
        }

        holder.iv_show_device_logo.setImageResource(R.drawable.device_conning_logo);
        // Each map needs non-null device_name and device_id values, because toString is called on
        // both; a device "A" with id "7" shows as "A|7".
        holder.tv_show_device_message.setText(list.get(position).get("device_name").toString()+"|"+list.get(position).get("device_id").toString());
        return convertView;

    }

    /**
     * 改变选中颜色
     */
    public static void changeSelected(int position){
        if (position != mSelect) {
            mSelect = position;
        }
    }

    public class ViewHolder {
        ImageView iv_show_device_logo;
        TextView tv_show_device_message;
        ImageView iv_show_disconnect_logo;
    }
}
