/*
 * Lets the user browse local photos, either by folder or all at once, and pick images for a
 * puzzle, or pick a single image to hand back to the caller. PicFolderVal loads data in the
 * background and reports through onSetPathList and onSetAlbumList. The activity switches between
 * the folder list and the picture grid. Selections are kept in ShowSelectPicView, capped at 9, and
 * each is checked for aspect ratio. On confirm, every selected path is compressed with Luban on a
 * worker thread before the puzzle screen starts. In single-pick mode, the compressed path is
 * returned as the "path" result extra.
 */
package com.brabevia.shendoudou.modules.puzzle.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.Global;
import com.brabevia.shendoudou.modules.base.MvpActivity;
import com.brabevia.shendoudou.modules.base.KmFile;
import com.brabevia.shendoudou.modules.base.KmUnit;
import com.brabevia.shendoudou.modules.base.KmToast;
import com.brabevia.shendoudou.modules.image.m.PathModel;
import com.brabevia.shendoudou.modules.image.m.PhotoAlbumLVItem;
import com.brabevia.shendoudou.modules.puzzle.PuzzleMainActivity;
import com.brabevia.shendoudou.modules.puzzle.a.OnPickSelecter;
import com.brabevia.shendoudou.modules.puzzle.a.PicFolderVal;
import com.brabevia.shendoudou.modules.puzzle.adapter.PicFolderAdapter;
import com.brabevia.shendoudou.modules.puzzle.adapter.PuzzlePicPickAdapter;
import com.brabevia.shendoudou.modules.puzzle.widget.ShowSelectPicView;
import com.brabevia.shendoudou.modules.widget.myrecyclerview.GridSpacingDecoration;
import com.brabevia.shendoudou.modules.widget.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;

/**
 * 拼图挑选图片的页面
 */

public class PuzzleImagePickActivity extends MvpActivity<PicFolderVal> implements View.OnClickListener, OnPickSelecter {
    /**
     * Read from the "onlyOne" extra. When true, the bottom selection bar is hidden and a valid tap
     * returns a result at once instead of adding to the selection.
     */
    private boolean m_bOnlyOne = false;
    //result
    private SmoothProgressBar m_progressbar;
    private RecyclerView m_folderRecyclerView;
    private PicFolderAdapter m_folderAdapter;
    private RecyclerView m_picRecyclerView;
    private PuzzlePicPickAdapter m_picsAdapter;
    private TextView tv_select_pic_count;
    private ShowSelectPicView sspv_selectedList;
    private View m_vwGoback;

    @Override
    protected PicFolderVal getActions() {
        return new PicFolderVal(this);
    }

    @Override
    protected void loadParams() {
        m_bOnlyOne = getIntent().getBooleanExtra("onlyOne", false);
    }

    @Override
    protected void initView() {
        setTitle(R.string.all_pictures);
        findViewById(R.id.iv_complete).setVisibility(View.GONE);
        TextView tv_complete = findViewById(R.id.tv_complete);
        tv_complete.setText(R.string.cancel);
        tv_complete.setVisibility(View.VISIBLE);
        tv_complete.setTextColor(getResources().getColor(R.color.c_303030));
        tv_complete.setOnClickListener(this);
        m_progressbar = (SmoothProgressBar) findViewById(R.id.progress_bar);
        tv_select_pic_count = (TextView) findViewById(R.id.tv_select_pic_count);
        sspv_selectedList = (ShowSelectPicView) findViewById(R.id.sspv_select_content);
        m_vwGoback = findViewById(R.id.iv_back);

        m_picRecyclerView = (RecyclerView) findViewById(R.id.rv_local_pic);
        // Three columns with 2dp gaps. The span count passed to the decoration matches the layout
        // manager's three columns.
        m_picRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));//三列 网格
        m_picRecyclerView.addItemDecoration(new GridSpacingDecoration(3, KmUnit.dp2px(this, 2), false));
        m_picsAdapter = new PuzzlePicPickAdapter();
        m_picRecyclerView.setAdapter(m_picsAdapter);

        m_folderRecyclerView = (RecyclerView) findViewById(R.id.rv_local_pic_folder);
        m_folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));//线性
        m_folderRecyclerView.addItemDecoration(new GridSpacingDecoration(LinearLayoutManager.VERTICAL, KmUnit.dp2px(this, 12), false));
        m_folderAdapter = new PicFolderAdapter();
        m_folderRecyclerView.setAdapter(m_folderAdapter);
    }

    /**
     * Derives the confirm button from the current selection count. 0 disables it and shows the
     * zero-count text, while for example 3 enables it and formats 3 into the count string. It must
     * run after every change to the selection, which is why both the add path and the delete
     * listener call it.
     */
    private void refreshStatus() {
        int size = sspv_selectedList.getPicCount();
        if (size == 0) {
            tv_select_pic_count.setEnabled(false);
            tv_select_pic_count.setTextColor(getResources().getColor(R.color.c_999999));
            tv_select_pic_count.setBackgroundResource(R.drawable.shape_dash_gray_solid_radius_50);
            tv_select_pic_count.setText(R.string.start_to_do_puzzle_count_0);
        } else {
            tv_select_pic_count.setEnabled(true);
            tv_select_pic_count.setTextColor(getResources().getColor(R.color.c_303030));
            tv_select_pic_count.setBackgroundResource(R.drawable.shape_them_color_solid_radius_50);
            tv_select_pic_count.setText(String.format(Locale.getDefault(), getResources().getString(R.string.start_to_do_puzzle_count), size));
        }
    }

    @Override
    protected void initData() {
        // Photos load only when external storage is present. Otherwise a toast is shown and the
        // grid stays empty.
        if (KmFile.hasSDCard()) {
            fAction.asyncLoadAllPhotos();
        } else {
            Toast.makeText(mContext, getString(R.string.no_sd_card), Toast.LENGTH_LONG).show();
        }
        // Run once at start so the confirm button begins disabled with the zero-count text.
        refreshStatus();
        findViewById(R.id.ll_bottom_info_layout).setVisibility(m_bOnlyOne ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initAction() {
        m_vwGoback.setOnClickListener(this);
        tv_select_pic_count.setOnClickListener(this);
        // Removing a picture inside ShowSelectPicView changes the count, so the button state is
        // recomputed.
        sspv_selectedList.setDeleteOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshStatus();
            }
        });
        m_folderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Empties the grid before the asynchronous load so the previous folder's pictures
                // are not shown while the new list loads.
                m_picsAdapter.setNewData(new ArrayList<PathModel>());
                showPictures();
                // Position 0 is taken as the "all pictures" entry that onSetAlbumList puts first,
                // so it reloads every photo instead of one directory.
                if (position == 0) {
                    setTitle(R.string.all_pictures);
                    fAction.asyncLoadAllPhotos();// 相当于点击所有图片
                } else {
                    PhotoAlbumLVItem model = m_folderAdapter.getItem(position);
                    if (model != null) {
                        setTitle(m_folderAdapter.lastPart(model));
                        fAction.asyncLoadPathModelFromDir(model.getPathName());
                    }
                }
            }
        });
        m_picsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cap of 9 is checked before any file is read, so a tenth tap only shows a
                // toast.
                if (sspv_selectedList.getPicCount() >= 9) {
                    KmToast.show(PuzzleImagePickActivity.this, R.string.note_over_puzzle_count);
                    return;
                }
                PathModel model = m_picsAdapter.getItem(position);
                if (model != null) {
                    // 只读取图片宽高，检查长宽比
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds fills only outWidth and outHeight and allocates no
                    // pixels, so the check stays cheap even for large photos.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(model.getPath(), options);
                    int outW = options.outWidth;
                    int outH = options.outHeight;
                    // Rejects a zero width or height, and any image whose long side is at least
                    // three times its short side. For example, 3000x1000 gives 3.0 and is
                    // rejected, while 2990x1000 gives 2.99 and is accepted.
                    if (outW == 0 || outH == 0 || outW * 1f / outH >= 3f || outH * 1f / outW >= 3f) {
                        KmToast.show(PuzzleImagePickActivity.this, R.string.do_not_accept_the_ratio_img);
                        return;
                    }
                    if (m_bOnlyOne) {
                        replaceUri(model.getPath());
                    } else {
                        sspv_selectedList.addModel(model);
                        refreshStatus();
                    }
                }
            }
        });
    }

    @Override
    public String mkStr(int resId, Object... objs) {
        return null;
    }

    @Override
    public void goBack() {
        this.finish();
    }

    /**
     * Builds the extras that loadParams reads. The "onlyOne" key must match on both sides for
     * single-pick mode to take effect.
     */
    public static Bundle mkonlyOneBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("onlyOne", true);
        return bundle;
    }

    // 加载页面 进度 显示
    @Override
    public void actionInitDefault() {
        // Resets the bar to 0 before showing it, so a new load does not start from the last load's
        // progress.
        m_progressbar.setProgress(0);
        m_progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void actionInit(String msg) {
        actionInitDefault();
    }

    @Override
    public void actionExit() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the content below
        // does not shift.
        m_progressbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSetPathList(List<PathModel> pathList) {
        // A null list is treated as empty so the adapter always receives a list and the count logs
        // as 0.
        if (pathList == null) pathList = new ArrayList<>();
        m_picsAdapter.setNewData(pathList);
        Log.d("BB", "返回数量=" + pathList.size());
        m_picsAdapter.notifyDataSetChanged();
        showPictures();
    }

    /**
     * Puts an "all pictures" entry first only when the grid holds at least one picture. Its count
     * and cover come from the grid as it is at that moment, using the first picture's path as the
     * cover.
     */
    @Override
    public void onSetAlbumList(List<PhotoAlbumLVItem> albumList) {
        if (albumList == null) albumList = new ArrayList<>();
        if (m_picsAdapter.getItemCount() >= 1) {
            PathModel header = m_picsAdapter.getItem(0);
            if (header != null) {
                PhotoAlbumLVItem item = new PhotoAlbumLVItem(getString(R.string.all_pictures), m_picsAdapter.getItemCount(), header.getPath());
                albumList.add(0, item);
            }
        }
        m_folderAdapter.setNewData(albumList);
        showFolders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This title-bar text was set to the cancel label in initView, so tapping it simply
            // closes the page.
            case R.id.tv_complete:
                goBack();
                break;
            case R.id.tv_select_pic_count:
                // Confirms only with 1 to 9 selected pictures; any other count shows a hint toast
                // instead.
                if (sspv_selectedList.getPicCount() < 1 || sspv_selectedList.getPicCount() > 9) {
                    KmToast.show(this, R.string.note_puzzle_image_picker);
                } else {
                    gotoPuzzle();
                }
                break;
            // The back arrow appears only while the grid is showing. The first time, the folder
            // list is empty, so albums are loaded and onSetAlbumList then shows the list. Later
            // taps just switch views.
            case R.id.iv_back:
                if (m_folderAdapter.getItemCount() == 0) {
                    fAction.loadAllPhotoAlbum();// 如果文件夹还没加载，则加载
                } else {
                    showFolders();
                }
                break;
        }
    }

    /**
     * Shows progress through the base class's actionInit, then compresses each selected path in
     * order on a worker thread. The results are posted back to the main thread through a view's
     * message queue, where progress is hidden and PuzzleMainActivity is started for result with
     * request code 1.
     */
    private void gotoPuzzle() {
        super.actionInit("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> pathList = new ArrayList<>();
                for (int i = 0; i < sspv_selectedList.getPathModelSelectList().size(); i++) {
                    pathList.add(getFirstPhotoName(sspv_selectedList.getPathModelSelectList().get(i)));
                }
                sspv_selectedList.post(new Runnable() {
                    @Override
                    public void run() {
                        PuzzleImagePickActivity.super.actionExit();
                        gotoActivityForResult(PuzzleMainActivity.class, PuzzleMainActivity.mkBundle(pathList), 1, 0, 0);
                    }
                });
            }
        }).start();
    }

    /**
     * Same worker-thread compression as gotoPuzzle, but for one path. The main-thread step sets
     * RESULT_OK with the "path" extra and then finishes, so the caller receives the compressed
     * file.
     */
    private void replaceUri(final String path) {
        actionInitDefault();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String photoPath = getFirstPhotoName(path);
                sspv_selectedList.post(new Runnable() {
                    @Override
                    public void run() {
                        actionExit();
                        Intent intent = new Intent();
                        intent.putExtra("path", photoPath);
                        setResult(Activity.RESULT_OK, intent);
                        goBack();
                    }
                });
            }
        }).start();
    }

    /**
     * Compresses the image into the temp directory with Luban and returns the first output file.
     * If an IOException occurs, or no output file exists, it returns the input path unchanged, so
     * the caller always gets a usable path. It blocks, so it is only called off the main thread.
     */
    private String getFirstPhotoName(String path) {
        List<File> files = null;
        try {
            files = Luban.with(getBaseContext())
                    .load(path)
                    .setTargetDir(Global.KMDirConfig.tmpDir)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files == null || files.isEmpty() || !files.get(0).exists()) {
            return path;
        } else {
            return files.get(0).getAbsolutePath();
        }
    }

    /**
     * The back arrow is shown only with the grid, since from the folder list there is no further
     * level to return to.
     */
    private void showPictures() {//显示图片 隐藏 文件夹
        m_picRecyclerView.setVisibility(View.VISIBLE);
        m_folderRecyclerView.setVisibility(View.GONE);
        m_vwGoback.setVisibility(View.VISIBLE);
    }

    private void showFolders() {//显示文件夹 隐藏 图片
        m_picRecyclerView.setVisibility(View.GONE);
        m_folderRecyclerView.setVisibility(View.VISIBLE);
        m_vwGoback.setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_puzzle_image_picker;
    }

    @Override
    protected void initListeners() {

    }

}
