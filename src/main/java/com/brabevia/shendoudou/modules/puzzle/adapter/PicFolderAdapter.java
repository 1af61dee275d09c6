/*
 * Binds photo-folder entries to list rows for a folder picker. Each row shows the folder's last
 * path segment as its name, its file count and a cover image loaded by Glide from the folder's
 * first image. The holder looks up its three views once, so convert only sets values on each bind.
 */
package com.brabevia.shendoudou.modules.puzzle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.image.m.PhotoAlbumLVItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片文件夹
 */

public class PicFolderAdapter extends BaseQuickAdapter<PhotoAlbumLVItem, PicFolderAdapter.PicFolderHolder> {

    public PicFolderAdapter() {
        super(R.layout.layout_pic_folder_item, new ArrayList<PhotoAlbumLVItem>());
    }

    @Override
    protected void convert(PicFolderHolder holder, PhotoAlbumLVItem item) {
        // 根据item对象，给ViewHolder的控件赋值
        holder.tvName.setText(lastPart(item));
        holder.tvCount.setText(String.valueOf(item.getFileCount()));
        // The same logo drawable is shown while the cover loads and when the load fails, so a row
        // never shows an empty cover.
        Glide.with(mContext).load(item.getFirstImagePath()).placeholder(R.drawable.sdd_logo).error(R.drawable.sdd_logo).into(holder.imgCover);
    }

    /**
     * Returns the text after the last separator, e.g. "/storage/DCIM/Camera" gives "Camera". A
     * path without a separator gives lastIndexOf -1, so the whole string is returned. A path
     * ending in a separator gives an empty name. The picker activity also calls this to build its
     * title.
     */
    public String lastPart(PhotoAlbumLVItem item) {
        String str = item.getPathName();
        return str.substring(str.lastIndexOf(File.separator) + 1);
    }

    /**
     * Caches the row's cover, name and count views in fields so that convert does not search the
     * view tree on every rebind.
     */
    class PicFolderHolder extends BaseViewHolder {
        private ImageView imgCover;
        private TextView tvName;
        private TextView tvCount;

        //声明上述控件对象，构造方法中初始化上述控件对象

        public PicFolderHolder(View itemView) {
            super(itemView);
            imgCover = (ImageView) getView(R.id.iv_folder_cover);
            tvName = (TextView) getView(R.id.tv_folder_name);
            tvCount = (TextView) getView(R.id.tv_folder_count);
        }
    }
}
