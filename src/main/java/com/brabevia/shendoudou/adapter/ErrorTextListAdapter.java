/*
 * Adapter that shows one row per book map: a cover drawable, the book's name, class and grade, and
 * a question count. Each map must hold non-null values for img, tbkBook_name, className, bgrade
 * and questionNumber, since getView calls toString on each. It also keeps a static selection
 * index, shared by all instances, that changeSelected moves without redrawing.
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

public class ErrorTextListAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    private static int mSelect = 0;   //选中项

    public ErrorTextListAdapter(List<Map<String, Object>> list, Context context) {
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
        // A reused row skips inflation and reads its cached views from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wrong_text_list_item, null);
            holder.iv_show_wrong_text_list = (ImageView) convertView.findViewById(R.id.iv_show_wrong_text_list);
            holder.tv_show_wrong_text_list_name = (TextView) convertView.findViewById(R.id.tv_show_wrong_text_list_name);
            holder.tv_show_wrong_text_list_class = (TextView) convertView.findViewById(R.id.tv_show_wrong_text_list_class);
            holder.tv_show_wrong_text_list_grade = (TextView) convertView.findViewById(R.id.tv_show_wrong_text_list_grade);
            holder.tv_show_wrong_text_list_number = (TextView) convertView.findViewById(R.id.tv_show_wrong_text_list_number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // img holds a drawable resource id, either as an Integer or as its decimal text; toString
        // followed by parseInt accepts both, and a non-numeric value throws NumberFormatException.
        holder.iv_show_wrong_text_list.setImageResource(Integer.parseInt(list.get(position).get("img").toString()));
        holder.tv_show_wrong_text_list_name.setText(list.get(position).get("tbkBook_name").toString());
        holder.tv_show_wrong_text_list_class.setText(list.get(position).get("className").toString());
        holder.tv_show_wrong_text_list_grade.setText(list.get(position).get("bgrade").toString());
        // The count is wrapped in a fixed label, so a questionNumber of 3 reads as 共有3题, meaning 3
        // questions in total.
        holder.tv_show_wrong_text_list_number.setText("共有" + list.get(position).get("questionNumber").toString() + "题");

        return convertView;
    }

    public static void changeSelected(int position) {
        if (position != mSelect) {
            mSelect = position;
        }
    }

    public class ViewHolder {
        ImageView iv_show_wrong_text_list;
        TextView tv_show_wrong_text_list_name,tv_show_wrong_text_list_class,tv_show_wrong_text_list_grade,tv_show_wrong_text_list_number;
    }
}
