/*
 * A ListView adapter with one row per photo album, built from a list of PhotoAlbumLVItem. Each row
 * shows the album's first image as a thumbnail, the last segment of the album path as its name,
 * and the album's file count. The thumbnail goes through an SDCardImageLoader that is built once
 * with the display's width and height.
 */
package com.brabevia.shendoudou.modules.image.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.base.KmUnit;
import com.brabevia.shendoudou.modules.image.m.PhotoAlbumLVItem;
import com.brabevia.shendoudou.modules.image.m.SDCardImageLoader;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {
	private ArrayList<PhotoAlbumLVItem> albumItems;
	private Context context;
	private SDCardImageLoader imageLoader;

	/**
	 * The list is stored, not copied; a null list yields zero rows.
	 */
	public PhotoAlbumAdapter( Context context,ArrayList<PhotoAlbumLVItem> photoAlbumLVItems ) {
		this.context = context;
		this.albumItems = photoAlbumLVItems;
		int[] widthAndHeight = KmUnit.getDisplaySize(this.context);
		int width = widthAndHeight[0];
		int height = widthAndHeight[1];

		imageLoader = new SDCardImageLoader( width, height);
	}

	@Override
	public int getCount() {
		if (albumItems==null) {
			return 0;
		}else {
			return this.albumItems.size();
		}
	}

	/**
	 * Every row reports a null item and id 0, so callers must index albumItems themselves.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		NHolder h;
		// New rows are inflated once and their views cached in an NHolder tag; recycled rows reuse
		// them.
		if (convertView==null) {
			convertView = LayoutInflater.from( this.context ).inflate( R.layout.item_lv_photo_album, null);
			h = new NHolder();
			h.thumbnail = convertView.findViewById(R.id.select_img_gridView_img);
			h.pathText = convertView.findViewById(R.id.select_img_gridView_path);
			h.countText = convertView.findViewById(R.id.select_img_gridView_count);
			convertView.setTag(h);
		}else {
			h = (NHolder) convertView.getTag();
		}
		String imgPath = albumItems.get(pos).getFirstImagePath();
		// Tags the view with the path it is now bound to before the load starts.
		h.thumbnail.setTag( imgPath );
		imageLoader.loadImage(4, imgPath, h.thumbnail);
		h.pathText.setText(getAlbumName(albumItems.get(pos)));
		h.countText.setText( String.valueOf(albumItems.get(pos).getFileCount()) );
		return convertView;
	}

	/**
	 * Example: ".../DCIM/Camera" gives "Camera"; with no separator, lastIndexOf returns -1 and the
	 * whole name is kept.
	 */
	private String getAlbumName(PhotoAlbumLVItem photoAlbumLVItem) {
		String pathName = photoAlbumLVItem.getPathName();
		int n = pathName.lastIndexOf(File.separator);
		pathName =  pathName.substring(n + 1);
		return pathName;
	}

	private class NHolder{
		ImageView thumbnail;
		TextView pathText;
		TextView countText;
	}
}
