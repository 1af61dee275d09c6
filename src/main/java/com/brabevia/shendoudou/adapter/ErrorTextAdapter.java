/*
 * Adapter for a searchable list of entries. Each row shows the entry's text with a formatted time,
 * its class and a picture loaded by Glide. Searching works through an inner TextFilter, which
 * keeps the list the adapter held when getFilter was first called. Each filter run searches that
 * kept list, and publishResults swaps the adapter's list for the result and refreshes the view. An
 * empty query restores the kept list.
 */
package com.brabevia.shendoudou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabevia.shendoudou.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ErrorTextAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<Map<String, String>> list;
    private static int mSelect = 0;   //选中项
    private ErrorTextAdapter.TextFilter filter;

    public ErrorTextAdapter(List<Map<String, String>> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.wrong_text_item, null);

            holder.iv_show_wrong_text = (ImageView) convertView.findViewById(R.id.iv_show_wrong_text);
            holder.tv_show_wrong_text_time = (TextView) convertView.findViewById(R.id.tv_show_wrong_text_time);
            holder.tv_show_wrong_text_class = (TextView) convertView.findViewById(R.id.tv_show_wrong_text_class);
            holder.sv_get_imageview = convertView.findViewById(R.id.sv_get_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // tbl_uuid must be a decimal string of epoch milliseconds, or Long.valueOf throws. For
        // example, "0" formats as 1970-01-01 00:00 on a device set to UTC, and the time is shifted
        // by the device's time zone.
        Date time = new Date(Long.valueOf(list.get(position).get("tbl_uuid").toString()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String time_text = list.get(position).get("text").toString();
        // The entry text and the formatted time are joined by five spaces on one line.
        holder.tv_show_wrong_text_time.setText(time_text+"     "+simpleDateFormat.format(time));

        holder.tv_show_wrong_text_class.setText(list.get(position).get("tbl_qclass").toString());
        // Glide first shows a copy at a tenth of the full size while the full image loads; the
        // path is passed as the load model unchanged.
        Glide.with(context).load(list.get(position).get("tbl_qeditpicpath"))
                .thumbnail(0.1f)
                .into(holder.iv_show_wrong_text);

        return convertView;

    }

    @Override
    public Filter getFilter() {

        // Built once, so the filter's original list is the one held at first use; later calls
        // reuse it even after a filter result has replaced the adapter's list.
        if (filter == null) {
            filter = new TextFilter(list);
        }
        return filter;
    }

    /**
     * 改变选中颜色
     */
    public static void changeSelected(int position) {
        if (position != mSelect) {
            mSelect = position;
        }
    }

    public class ViewHolder {
        ImageView iv_show_wrong_text;
        TextView tv_show_wrong_text_time;
        TextView tv_show_wrong_text_class;
        ScrollView sv_get_imageview;
    }


    private class TextFilter extends Filter {

        private List<Map<String, String>> original;

        public TextFilter(List<Map<String, String>> mOriginalList) {
            original = mOriginalList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();

            // A null or empty query returns the whole kept list, which undoes an earlier search.
            if (prefix == null || prefix.length() == 0) {
                results.values = original;
                results.count = original.size();
            } else {

                List<Map<String, String>> mFilteredList = new ArrayList<Map<String, String>>();
                for (int i = 0; i < original.size(); i++) {

                    // String.valueOf turns a missing "text" into the string "null" instead of
                    // throwing. An entry is kept when its text contains the query string anywhere,
                    // in any letter case.
                    String data = String.valueOf(original.get(i).get("text"));
                    // Example: the query "ab" keeps an entry with text "xAbc" but drops one with
                    // text "a b".
                    if (data.toUpperCase().indexOf(prefix.toString().toUpperCase()) != -1) {
                        mFilteredList.add(original.get(i));
                    }
                }
                results.values = mFilteredList;
                results.count = mFilteredList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                // The adapter's list is replaced, not copied, so getCount and getView read the
                // filtered entries from here on.
                list = (List<Map<String, String>>) results.values;
                notifyDataSetChanged();
            }

        }

    }
}
