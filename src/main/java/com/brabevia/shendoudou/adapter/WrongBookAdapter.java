/*
 * Binds a list of book-row maps to list items, each showing four labelled fields read from fixed
 * map keys. getView reuses recycled rows through a ViewHolder kept in the view tag, fills in the
 * text, then styles the row from the shared static selection index. The selected row gets its own
 * background, while the last unselected row and any single-row list are centered and lose their
 * labels. changeSelected only updates that index, and rows pick it up the next time getView runs,
 * for example after notifyDataSetChanged.
 */
package com.brabevia.shendoudou.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevia.shendoudou.R;

import java.util.List;
import java.util.Map;

@SuppressWarnings("static-access")
public class WrongBookAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private Context context;
	/**
	 * Static, so every instance of this adapter shares one selected position; it starts at 0, so
	 * the first row is drawn as selected until changeSelected is called.
	 */
	private static int mSelect = 0;
	public WrongBookAdapter(List<Map<String, Object>> list, Context context) {
		super();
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
		// The row index doubles as the id, so ids do not stay with a row if rows are inserted or
		// removed.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.wrong_book_item, null);

			holder.ll_wrong_background = (LinearLayout) convertView
					.findViewById(R.id.ll_wrong_background);
			holder.tv_show_wrong_book = (TextView) convertView
					.findViewById(R.id.tv_show_wrong_book);
			holder.tv_show_wrong_class = (TextView) convertView
					.findViewById(R.id.tv_show_wrong_class);
			holder.tv_show_wrong_grade = (TextView) convertView
					.findViewById(R.id.tv_show_wrong_grade);
			holder.tv_show_wrong_showmessage = (TextView) convertView
					.findViewById(R.id.tv_show_wrong_showmessage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each value is read with toString(), so every row map must hold non-null values under
		// these four keys or this throws NullPointerException.
		holder.tv_show_wrong_book
		.setText("名称："+list.get(position).get("tbkBook_name").toString());
		holder.tv_show_wrong_class
		.setText("科目："+list.get(position).get("tblBook_bclass").toString());
		holder.tv_show_wrong_grade
		.setText("年级："+list.get(position).get("tblBook_bgrade").toString());
		holder.tv_show_wrong_showmessage
		.setText("描述："+list.get(position).get("tblBook_bdescription").toString());
		
		if(mSelect==position){
			holder.ll_wrong_background.setBackgroundResource(R.drawable.layout_background_device_connection);
			holder.ll_wrong_background.setGravity(Gravity.LEFT);
		}else{
			// Example with three rows and mSelect 0: row 0 is selected and left-aligned, row 1
			// keeps its labels and stays left-aligned, and row 2 is centered with bare values; if
			// mSelect is 2, row 2 is styled as selected instead.
			if(position==list.size()-1){
				holder.ll_wrong_background.setBackgroundResource(R.drawable.layout_background_text);
				holder.ll_wrong_background.setGravity(Gravity.CENTER);
				
				holder.tv_show_wrong_book
				.setText(list.get(position).get("tbkBook_name").toString());
				holder.tv_show_wrong_class
				.setText(list.get(position).get("tblBook_bclass").toString());
				holder.tv_show_wrong_grade
				.setText(list.get(position).get("tblBook_bgrade").toString());
				holder.tv_show_wrong_showmessage
				.setText(list.get(position).get("tblBook_bdescription").toString());
				
			}else{
				holder.ll_wrong_background.setBackgroundResource(R.drawable.layout_background_text);
				holder.ll_wrong_background.setGravity(Gravity.LEFT);
			}
		}
		
		// Runs after the selection branch and overrides it, so a single row is always centered and
		// unlabelled, even when it is the selected one.
		if(list.size()==1){
			holder.ll_wrong_background.setBackgroundResource(R.drawable.layout_background_text);
			holder.ll_wrong_background.setGravity(Gravity.CENTER);
			
			holder.tv_show_wrong_book
			.setText(list.get(position).get("tbkBook_name").toString());
			holder.tv_show_wrong_class
			.setText(list.get(position).get("tblBook_bclass").toString());
			holder.tv_show_wrong_grade
			.setText(list.get(position).get("tblBook_bgrade").toString());
			holder.tv_show_wrong_showmessage
			.setText(list.get(position).get("tblBook_bdescription").toString());
			
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		
		LinearLayout ll_wrong_background ;
		TextView tv_show_wrong_book;
		TextView tv_show_wrong_class ;
		TextView tv_show_wrong_grade ;
		TextView tv_show_wrong_showmessage;
		
		
	}
	//选择项
    public static void changeSelected(int positions){ 
        // Only the stored index changes and nothing is redrawn here; -1 or any index past the end
        // leaves no row matching, so no row is drawn as selected.
        if(positions != mSelect){ 
           mSelect = positions; 
        } 
     } 
}
