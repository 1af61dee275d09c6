/*
 * Shows picked-photo paths in a grid, with each cell showing the image and its path text. Glide
 * loads the image as a bitmap without writing it to its disk cache. A separate helper decodes a
 * file to a Bitmap and retries with a coarser sample size whenever decoding runs out of memory.
 */
package com.brabevia.shendoudou.modules.puzzle.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.image.m.PathModel;

import java.util.ArrayList;

public class PuzzlePicPickAdapter extends BaseQuickAdapter<PathModel, BaseViewHolder> {

    public PuzzlePicPickAdapter() {
        super(R.layout.layout_puzzle_pic_pick_item, new ArrayList<PathModel>());
    }

    @Override
    protected void convert(BaseViewHolder holder, PathModel item) {
        // 根据item对象，给ViewHolder的控件赋值
        Glide.with(mContext).load(item.getPath()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) holder.getView(R.id.riv_content));
        ((TextView) holder.getView(R.id.riv_path)).setText(item.getPath());

        loadBmpFromFile(item.getPath());
    }

    /**
     * 从文件读取Bitmap
     *
     * @param path 文件路径
     * @return null表示读取失败
     */
    public Bitmap loadBmpFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[4 * 1024];// 设置4KB的临时存储空间,可选，无非是当decode时能更快吧
        int sampleSize = 1;
        for (; ; ) {
            try {
                // Set inside the loop so that each retry uses the sample size raised by the
                // previous OutOfMemoryError.
                options.inSampleSize = sampleSize;
                Bitmap real = BitmapFactory.decodeFile(path, options);
                return real;
            } catch (Exception err) {
                err.printStackTrace();
                return null;
            } catch (OutOfMemoryError err) {
                sampleSize++;
            }
        }
    }
}
