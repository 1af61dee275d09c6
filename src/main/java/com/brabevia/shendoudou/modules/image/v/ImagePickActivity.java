/*
 * Lets the user pick pictures from the device gallery or from one folder, up to a limit, or take a
 * new photo, and returns the chosen file paths as the activity result. A load runs on a worker
 * thread, either scanMediaStore for all pictures or loadAlbumFiles for one folder, and posts one
 * message to SelfHandler. On the UI thread that message makes the first picture a separate header
 * view and hands the rest to the grid adapter. Header clicks and grid clicks share m_pickedList
 * and each PathModel's selected flag and selectPos; a header pick has selectPos 0 and a grid pick
 * has its adapter position. The title popup lists folders found through MediaStore, and picking
 * one reloads the grid, while the confirm button packs the picked paths under "IMAGE_PICK_PATH".
 */
package com.brabevia.shendoudou.modules.image.v;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.modules.Global;
import com.brabevia.shendoudou.modules.base.BaseActivity;
import com.brabevia.shendoudou.modules.base.CameraSurfaceView;
import com.brabevia.shendoudou.modules.base.KmFile;
import com.brabevia.shendoudou.modules.base.KmBitmap;
import com.brabevia.shendoudou.modules.base.GetViewBitmap;
import com.brabevia.shendoudou.modules.base.KmUnit;
import com.brabevia.shendoudou.modules.base.KmToast;
import com.brabevia.shendoudou.modules.base.KmPrompt;
import com.brabevia.shendoudou.modules.base.KmLog;
import com.brabevia.shendoudou.modules.image.a.ImageGridAdapter;
import com.brabevia.shendoudou.modules.image.a.PhotoAlbumAdapter;
import com.brabevia.shendoudou.modules.image.m.PathModel;
import com.brabevia.shendoudou.modules.image.m.PhotoAlbumLVItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ImagePickActivity extends BaseActivity {
    private ImageView iv_title;
    private SelfHandler m_selfHandler;
    private String headerPath;
    private LinearLayout ll_confirm;

    private ImageGridAdapter m_pickedAdapter;
    /**
     * Static, so one value is shared by every instance of this class and stays set until the next
     * loadParams; it is read from the "image_picker_max_value" extra, which defaults to 1.
     */
    public static int m_maxnum = 1;
    private Animation rotateClockwiseAnim;
    private Animation rotateAnticlockwiseAnim;

    private TextView tv_confirm;
    private ImageView iv_close;
    private View m_headerMask;
    private RecyclerView rcv_images;
    private PopupWindow m_popupWindow;
    private CameraSurfaceView cameraView;
    /**
     * Set by expandAlbums and cleared by collapseAlbums; the title click uses it to decide which
     * of the two to call.
     */
    private boolean albumExpanded;//标题是否是展开状态（默认false）

    /**
     * Holds the activity through a WeakReference, so a message still in the queue does not keep a
     * finished activity reachable.
     */
    private static class SelfHandler extends Handler {
        WeakReference<ImagePickActivity> self;

        public SelfHandler(ImagePickActivity self) {
            this.self = new WeakReference<>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            ImagePickActivity selfActivity = self.get();
            switch (msg.what) {
                // The only message used; both loaders send it when they finish. It installs the
                // result and hides the progress bar that loadAllImages or loadAlbum showed.
                case 1:
                    selfActivity.applyLoadedMessage(msg);
                    selfActivity.hideProgress();//停止等待
                    break;
                default:
                    break;
            }
        }
    }

    private List<PathModel> allPictures = new ArrayList<>();//从系统图库查询到的item列表
    /**
     * Order is pick order: updateHeaderBadge shows index plus one as the header's number, and
     * doReturn returns the paths in this order.
     */
    private List<PathModel> m_pickedList = new ArrayList<>();//用户当前选择的

    /**
     * One listener serves the close icon, the title, the camera preview in the header and the
     * confirm text, told apart by view id.
     */
    private View.OnClickListener m_onClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close) {
                goBack();
            } else if (id == R.id.layout_title) {  //点图库标题展开/收起
                if (!albumExpanded) {
                    expandAlbums();
                } else {
                    collapseAlbums();
                }
            } else if (id == R.id.sfv_camera) {  //点头部摄像
                CameraPermissionHelper.checkCameraPermission(ImagePickActivity.this);
            } else if (id == R.id.tv_confirm) {  //点确定
                doReturn();
            }
        }
    };

    /**
     * msg.obj pairs the header picture, or null when the load found nothing, with the remaining
     * pictures of that load, which become allPictures here on the UI thread. The adapter then gets
     * those pictures plus the current picks. The casts hold because both lists are created as
     * ArrayList.
     */
    private void applyLoadedMessage(Message msg) {
        Pair<PathModel, List<PathModel>> loaded = (Pair<PathModel, List<PathModel>>) msg.obj;
        allPictures = loaded.second;

        // Must run after allPictures is replaced, because with a null header bindHeaderView falls
        // back to the first entry of allPictures.
        bindHeaderView(loaded.first, rcv_images);

        if (m_pickedAdapter != null) {
            m_pickedAdapter.setData((ArrayList<PathModel>) allPictures, (ArrayList<PathModel>) m_pickedList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loaders send only while this field is non-null, so it has to exist before any load
        // can finish.
        m_selfHandler = new SelfHandler(this);
        initViewandActions();
        setTitle(getString(R.string.all_pictures));
        showTitleIcon();
        showClosePopupButton(this);
        setTitleClicker(this, m_onClicker);
        findViewById(R.id.iv_complete).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Clearing the queue and the field means a worker thread that finishes after destruction
        // finds m_selfHandler null and posts nothing.
        if (m_selfHandler != null) {
            m_selfHandler.removeCallbacksAndMessages(null);
            m_selfHandler = null;
        }

        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_image_pick;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadParams() {
        Intent it = getIntent();
        m_maxnum = it.getIntExtra("image_picker_max_value", 1);
        m_bFromPicPrint = it.getBooleanExtra("start_from_print_pic_to_image_picker", false);
        // Starts the first load of all pictures; it shows a toast instead when KmFile.hasSDCard
        // reports no card.
        loadImagesOnStart();
        initAnimations();
    }

    private void initAnimations() {
        rotateClockwiseAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_clockwise_180);
        rotateAnticlockwiseAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anticlockwise_180);
    }

    @Override
    protected void initView() {
        //初始化标题
        iv_title = (ImageView) findViewById(R.id.iv_title);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        //图片列表
        rcv_images = (RecyclerView) findViewById(R.id.rcv_images);
        // Three columns; the header view added through the adapter is sized separately in
        // bindHeaderView.
        rcv_images.setLayoutManager(new GridLayoutManager(mContext, 3));
        rcv_images.setItemAnimator(new DefaultItemAnimator());
        m_pickedAdapter = new ImageGridAdapter(mContext);
        rcv_images.setAdapter(m_pickedAdapter);
        //确定区域
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        ll_confirm = (LinearLayout) findViewById(R.id.layout_confirm);
    }

    @Override
    protected void initData() {
        // The counter starts at zero; the click handlers rewrite it whenever the pick count
        // changes.
        tv_confirm.setText(mkStr(R.string.image_picker_number_count, 0));
    }

    /**
     * Builds the header view once, then reuses it on every later load, rebinding its click
     * listener, image and badge to the new first picture. Its height is half of the screen width
     * minus 2dp of padding. For example, a width of 1080px with 2dp converting to 6px gives (1080
     * - 6) / 2 = 537px.
     */
    private void bindHeaderView(final PathModel pathModel, RecyclerView recyclerView) {

        // Kept only for a non-null header, so after an empty load it still holds the earlier path;
        // expandAlbums uses it as the cover of the all-pictures entry.
        if (null != pathModel)
            headerPath = pathModel.getPath();

        View convertView;
        if (m_pickedAdapter.getHeaderView() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_header_rcv_image, recyclerView, false);
        } else {
            convertView = m_pickedAdapter.getHeaderView();
        }
        int screenWidth = KmUnit.getDisplayWidth(mContext);
        int recyclerViewPadding = KmUnit.dp2px(mContext, 2.0F);
        final float itemWidth = (screenWidth - recyclerViewPadding) / 2f;//得自己处理一下item的宽度

        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        layoutParams.height = (int) itemWidth;
        convertView.setLayoutParams(layoutParams);
        final ImageView iv_first = (ImageView) convertView.findViewById(R.id.iv_first);
        final TextView tv_image_header_select_num = (TextView) convertView.findViewById(R.id.tv_image_header_select_num);
        m_headerMask = convertView.findViewById(R.id.view_header_mask);

        // A new listener replaces the previous one on every bind and captures this call's
        // pathModel, so a click always acts on the header currently shown.
        iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pathModel == null) return;

                // Below the limit a click toggles. A header pick gets selectPos 0, which the grid
                // handler uses to recognise the header among the picks. Reaching the limit
                // refreshes the whole grid rather than one cell.
                if (m_pickedList.size() < m_maxnum) {
                    pathModel.setSelected(!pathModel.isSelected()); //切换选中状态
                    if (pathModel.isSelected()) {
                        m_pickedList.add(pathModel);
                        pathModel.setSelectPos(0);
                        if (m_pickedList.size() == m_maxnum) {
                            m_pickedAdapter.notifyDataSetChanged();
                        }

                    } else { // 取消选中
                        pathModel.setSelectPos(-1);
                        // Removes the header's entry by path match. Each visited item whose
                        // selectPos is not 0 has its grid position notified, so the number badges
                        // of the other picks move down. For example, with picks [header, B at 4, C
                        // at 7], positions 4 and 7 are redrawn.
                        Iterator<PathModel> it = m_pickedList.iterator();
                        while (it.hasNext()) {
                            PathModel item = it.next();
                            if (item.getPath().equals(pathModel.getPath())) {
                                it.remove();
                            }
                            if (item.getSelectPos() != 0) {
                                m_pickedAdapter.notifyItemChanged(item.getSelectPos());
                            }
                        }
                    }
                } else {// 选满了，必须要取消其他项 才能选
                    if (pathModel.isSelected()) { // 取消选中
                        pathModel.setSelected(false);
                        pathModel.setSelectPos(-1);
                        Iterator<PathModel> it = m_pickedList.iterator();
                        while (it.hasNext()) {
                            PathModel item = it.next();
                            if (item.getSelectPos() != 0) {
                                // The size check runs before that item's removal, so items visited
                                // before the deselected one still see a full list and redraw the
                                // whole grid, while later ones get single-item notifications.
                                if (m_pickedList.size() == m_maxnum) {
                                    m_pickedAdapter.notifyDataSetChanged();
                                } else {
                                    m_pickedAdapter.notifyItemChanged(item.getSelectPos());
                                }

                            }

                            if (item.getPath().equals(pathModel.getPath())) {
                                it.remove();
                            }
                        }
                    } else {
                        KmPrompt.dialog_confirm(mContext, mkStr(R.string.only_select_3_photos_at_most, m_maxnum), null);
                    }
                }

                // Refreshes the header's number and mask after any of the branches above,
                // including the dialog branch, where nothing changed.
                updateHeaderBadge(pathModel, tv_image_header_select_num, m_headerMask); // 更新标记

                // The confirm bar shows only while something is picked, with the count in its
                // text.
                if (m_pickedList.size() > 0) {
                    ll_confirm.setVisibility(View.VISIBLE);
                    tv_confirm.setText(
                            mkStr(R.string.image_picker_number_count,
                                    m_pickedList.size()));
                } else {
                    ll_confirm.setVisibility(View.GONE);

                }
            }
        });

        // With no header model the first entry of allPictures is taken and removed from the list,
        // so it is not also shown in the grid.
        String headerUrl;
        if (pathModel != null) {
            headerUrl = pathModel.getPath();
        } else {
            if (allPictures.size() > 0) {
                headerUrl = allPictures.get(0).getPath();
                allPictures.remove(0);
            } else {
                headerUrl = "";
            }
        }
        // With no picture to show, the header image is hidden but still takes up its space.
        iv_first.setVisibility(TextUtils.isEmpty(headerUrl) ? View.INVISIBLE : View.VISIBLE);

        Glide.with(mContext).load(headerUrl).into(iv_first);
        // Looked up only once, because the header view holding it is reused across loads.
        if (cameraView == null) {
            cameraView = (CameraSurfaceView) convertView.findViewById(R.id.sfv_camera);
            cameraView.setOnClickListener(m_onClicker);
        }

        updateHeaderBadge(pathModel, tv_image_header_select_num, m_headerMask);

        m_pickedAdapter.setHeaderView(convertView);
    }

    /**
     * pos ends up as the index of the last entry in m_pickedList whose path matches the header.
     * For example, picks [B, A] with A as the header show "2". An unpicked header shows an empty
     * badge, and its mask appears only when exactly three items are picked.
     */
    private void updateHeaderBadge(PathModel pathModel, TextView tv, View mask) {
        mask.setVisibility(View.GONE);
        int pos = 0;
        for (int i = 0; i < m_pickedList.size(); i++) {
            if (pathModel != null && m_pickedList.get(i).getPath().equals(pathModel.getPath())) {
                pos = i;
            }
        }

        if (pathModel != null && pathModel.isSelected()) {
            tv.setBackgroundResource(R.drawable.shape_mail_box_msg_count_pink);
            tv.setText(String.valueOf(pos + 1));
        } else {
            tv.setBackgroundResource(R.mipmap.study_pic_no);
            tv.setText("");
            if (m_pickedList.size() == 3) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The adapter passes the clicked position and model. The branches mirror the header listener,
     * but a grid pick stores the adapter position as selectPos, and items with selectPos 0 are
     * refreshed by rebinding the header.
     */
    private ImageGridAdapter.OnPickAdapterClicker m_onPickItemClicker = new ImageGridAdapter.OnPickAdapterClicker() {
        @Override
        public void onItemClick(int position, PathModel pathModel) {
            KmLog.print("position:" + position);
            if (m_pickedList.size() < m_maxnum) {
                pathModel.setSelected(!pathModel.isSelected()); //切换选中状态
                if (pathModel.isSelected()) {
                    m_pickedList.add(pathModel);
                    pathModel.setSelectPos(position);
                    if (m_pickedList.size() == m_maxnum) {
                        m_pickedAdapter.notifyDataSetChanged();

                        // Once the limit is reached with no pick at selectPos 0, the header's mask
                        // is shown, as the header is not among the picks.
                        boolean isSet = false;
                        for (int i = 0; i < m_pickedList.size(); i++) {
                            if (m_pickedList.get(i).getSelectPos() == 0) {
                                isSet = true;
                            }
                        }
                        if (isSet == false) {
                            if (m_headerMask != null) {
                                m_headerMask.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } else { // 取消选中
                    pathModel.setSelectPos(-1);
                    // For each visited pick, a grid position is notified; an item with selectPos 0
                    // is the header instead, so the header is rebound to update its number.
                    Iterator<PathModel> it = m_pickedList.iterator();
                    while (it.hasNext()) {
                        PathModel item = it.next();
                        if (item.getPath().equals(pathModel.getPath())) {
                            it.remove();
                        }
                        if (item.getSelectPos() != 0) {
                            m_pickedAdapter.notifyItemChanged(item.getSelectPos());
                        } else {
                            bindHeaderView(item, rcv_images);
                        }
                    }
                }
            } else {// 选满了，必须要取消其他项 才能选
                if (pathModel.isSelected()) { // 取消选中
                    pathModel.setSelected(false);
                    pathModel.setSelectPos(-1);

                    // As in the header listener, the full-list check runs before the deselected
                    // item is removed. A full list redraws the grid and hides the header mask,
                    // since a slot is about to free up.
                    Iterator<PathModel> it = m_pickedList.iterator();
                    while (it.hasNext()) {
                        PathModel item = it.next();
                        if (item.getSelectPos() == 0) {
                            bindHeaderView(item, rcv_images);
                        } else {
                            if (m_pickedList.size() == m_maxnum) {
                                m_pickedAdapter.notifyDataSetChanged();
                                if (m_headerMask != null) {
                                    m_headerMask.setVisibility(View.GONE);
                                }
                            } else {
                                m_pickedAdapter.notifyItemChanged(item.getSelectPos());
                            }
                        }

                        if (item.getPath().equals(pathModel.getPath())) {
                            it.remove();
                        }
                    }
                } else {
                    KmPrompt.dialog_confirm(mContext, mkStr(R.string.only_select_3_photos_at_most, m_maxnum), null);
                }
            }

            // The clicked cell is redrawn in every branch, including the one that only shows the
            // limit dialog.
            m_pickedAdapter.notifyItemChanged(position);

            // 更新确定按钮
            if (m_pickedList.size() > 0) {
                ll_confirm.setVisibility(View.VISIBLE);
                tv_confirm.setText(
                        mkStr(R.string.image_picker_number_count,
                                m_pickedList.size()));
            } else {
                ll_confirm.setVisibility(View.GONE);

            }
        }
    };

    @Override
    protected void initAction() {
        iv_close.setOnClickListener(m_onClicker);
        tv_confirm.setOnClickListener(m_onClicker);
        m_pickedAdapter.setOnPickAdapterClicker(m_onPickItemClicker);
    }

    /**
     * Opens the album popup. Its list holds an all-pictures entry when a header path is known,
     * counting allPictures, which excludes the header, followed by one entry per folder. If the
     * MediaStore query fails, it returns before changing any state.
     */
    private void expandAlbums() {
        if (KmFile.hasSDCard()) {
            ArrayList<PhotoAlbumLVItem> photoAlbumSet = new ArrayList<>();
            if (null != headerPath) {
                photoAlbumSet.add(new PhotoAlbumLVItem(getString(R.string.all_pictures), allPictures.size(), headerPath));
            }
            ArrayList<PhotoAlbumLVItem> photoAlbum = buildPhotoAlbumSet();
            if (null == photoAlbum) {
                return;
            }

            photoAlbumSet.addAll(photoAlbum);
            albumExpanded = true;
            iv_title.setImageResource(R.drawable.icon_collapse);

            // The popup background comes from a drawing-cache snapshot of the picture area, passed
            // through KmBitmap.
            Bitmap bgBmp = KmBitmap.getSmallBlurBmp(GetViewBitmap.getDrawingCache(findViewById(R.id.layout_pictures)));
            Drawable bgDrawable = new BitmapDrawable(bgBmp);
            final View view = LayoutInflater.from(mContext).inflate(R.layout.pop_photo_album, null);
            ListView lv = (ListView) view.findViewById(R.id.select_img_listView);
            // The popup is created once and reused, so the background drawable and dismiss
            // listener are set only on the first expansion; later snapshots are not applied.
            if (null == m_popupWindow) {
                m_popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                // Focusable only when Build.MODEL contains the given model string, and not
                // focusable on any other device.
                m_popupWindow.setFocusable(Build.MODEL.contains("LG-F460S"));
                m_popupWindow.setOutsideTouchable(false);
                m_popupWindow.setBackgroundDrawable(bgDrawable);
                // Any dismissal, including a touch that closes the popup, runs collapseAlbums so
                // the title icon and close button go back to the collapsed state.
                m_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        collapseAlbums();
                    }
                });
            }

            // A new adapter is built on every expansion, so the list reflects the folder scan just
            // made.
            final PhotoAlbumAdapter baseAdapter = new PhotoAlbumAdapter(mContext, photoAlbumSet);
            lv.setAdapter(baseAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    m_popupWindow.dismiss();
                    // switchAlbum treats position 0 as the all-pictures entry; any other position
                    // is passed as a folder path to loadAlbum.
                    switchAlbum(position, photoAlbumSet.get(position).getPathName());
                }
            });

            // On API 24 and above the popup is placed at x 0, with y equal to the top bar's height
            // plus the status bar height; older versions drop it down below the top bar.
            if (Build.VERSION.SDK_INT >= 24) {
                int[] displaySize = KmUnit.getDisplaySize(mContext);
                int x = displaySize[0];
                int y = displaySize[1];
                Log.e(getClass().getSimpleName(), "x : " + x + ", y : " + y);
                m_popupWindow.showAtLocation((View) findViewById(R.id.layout_pictures), Gravity.NO_GRAVITY, 0, findViewById(R.id.layout_top).getHeight() + KmUnit.getStatusBarHeight((Activity) mContext));
            } else {
                m_popupWindow.showAsDropDown(findViewById(R.id.layout_top));
            }
            // The close button is hidden while the popup is open; collapseAlbums shows it again.
            hideClosePopupButton();
        } else {
            KmToast.show(mContext, getString(R.string.no_sd_card));
        }
    }

    /**
     * Clears the grid before the new load starts, so the old pictures are not shown while the
     * worker thread runs.
     */
    private void switchAlbum(int posId, String path) {
        allPictures.clear();
        m_pickedAdapter.notifyDataSetChanged();

        if (posId == 0) {
            loadAllImages();
        } else {
            loadAlbum(path);
        }
    }

    private void collapseAlbums() {
        albumExpanded = false;
        iv_title.setImageResource(R.drawable.icon_expand);
        if (m_popupWindow != null) {
            m_popupWindow.dismiss();
        }
        showClosePopupButton(this);
    }

    /**
     * Called from the confirm text, which sits in the bar the click handlers show only while
     * something is picked.
     */
    private void doReturn() {
        ArrayList<String> pictures = new ArrayList<>();
        for (int i=0; i<m_pickedList.size(); i++) {
            pictures.add(m_pickedList.get(i).getPath());
        }

        Intent it = new Intent();
        Bundle b = new Bundle();
        // Two or more picks are returned as a string list, and exactly one as a single string,
        // under the same key, so the caller has to handle both types.
        if (m_pickedList.size() > 1) {
            b.putStringArrayList("IMAGE_PICK_PATH", pictures);
        } else {
            b.putString("IMAGE_PICK_PATH", m_pickedList.get(0).getPath());
        }
        it.putExtras(b);
        setResult(RESULT_OK, it);
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Read from the "start_from_print_pic_to_image_picker" extra; goBack checks it.
     */
    public boolean m_bFromPicPrint = false;

    /**
     * Set only in onActivityResult after a camera capture; goBack uses it to tell whether a photo
     * was already returned.
     */
    private String m_imgPickPath;

    /**
     * Asks a camera app to write to a fixed temporary file, exposed through FileProvider.
     * onActivityResult rebuilds the same path and matches the same request code, 0x20.
     */
    void takeCamera() {
        Uri uri = FileProvider.getUriForFile(this, "cn.paperang.mm.provider", KmFile.createPath(Global.KMDirConfig.homeDir, "/.tmp/", "tmp_photo.png"));
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        try {
            this.startActivityForResult(intent, 0x20);
        } catch (ActivityNotFoundException anf) {
            // Without any camera app the start call throws, and a toast is shown instead.
            KmToast.show(mContext, getString(R.string.does_not_support_camera));
        }
    }

    void showCameraPermissionDenied() {
        KmPrompt.dialogPermissionDenied(this, getString(R.string.permission_denied_camera_dialog_msg));
    }

    /**
     * In the print flow with no camera photo, this sets RESULT_OK without data. After a camera
     * capture m_imgPickPath is set, so the result carrying the path, set just before, is kept.
     */
    @Override
    public void goBack() {
        if (m_bFromPicPrint) {
            if (TextUtils.isEmpty(m_imgPickPath)) {
                setResult(RESULT_OK);
            }
        }
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome to CameraPermissionHelper, which also made the original
        // camera permission check.
        CameraPermissionHelper.doRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 当activity启动时，开始加载图片
     */
    private void loadImagesOnStart() {
        if (KmFile.hasSDCard()) {
            loadAllImages();
        } else {
            // No load starts here, so the grid stays empty until the user picks an album.
            Toast.makeText(mContext, getString(R.string.no_sd_card), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开始从所有图片中读取图片
     */
    private void loadAllImages() {
        setTitle(getString(R.string.all_pictures));
        showProgress();
        // Each load gets its own thread; the result reaches the UI only through m_selfHandler.
        new Thread() {
            @Override
            public void run() {
                scanMediaStore();
            }
        }.start();
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or it is the
     * last character. For example, "a.jpg" gives "jpg", "a." and "abc" give "", and "dir.x/file"
     * gives "x/file".
     */
    public static String getFileExtension(String str) {
        if (str != null && str.length() > 0) {
            int i = str.lastIndexOf('.');
            if (i > -1 && i < str.length() - 1) {
                return str.substring(i+1);
            }
        }
        return "";
    }

    private static boolean fileExists(String filename) {
        File check = new File(filename);
        return check.exists();
    }

    /**
     * Runs on a worker thread. It skips paths whose extension is "downloading" and files no longer
     * on disk. It then sorts with PathModel's own ordering, so the query's sort order does not
     * decide the result. It fills its own list, which the message hands to the UI thread.
     */
    private void scanMediaStore() {
        // The column set includes DATE_ADDED, which is stored as the model's time; DATE_TAKEN is
        // used only in the sort clause.
        ArrayList<PathModel> pictures = new ArrayList<>();
        Cursor mCursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.MIME_TYPE
                },
                null, // No where clause
                null, // No where clause
                "datetaken asc"); // order

        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                // Column indexes are looked up again for every row; all five columns are in the
                // projection, so each lookup finds one.
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String displayname = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                long datemodified = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                String mimetype = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                //过滤下载中的图片
                if (!"downloading".equals(getFileExtension(path))) {
                    if (fileExists(path)) {
                        pictures.add(new PathModel(path, datemodified, displayname, mimetype));
                    }
                }
            }
            mCursor.close();
        }
        Collections.sort(pictures);

        Message message = new Message();
        message.what = 1;
        PathModel pathModel = null;
        if (pictures.size() > 0) {
            // The header gets a fresh PathModel, marked selected only if its path is already
            // picked. A message is always sent, with no header when nothing was found.
            pathModel = new PathModel(pictures.get(0).getPath(), false);
            pictures.remove(0);

            // The header is matched to the picks by path, because this load creates new model
            // objects that are not the ones held in m_pickedList.
            for (int i=0; i<m_pickedList.size(); i++) {
                if (m_pickedList.get(i).getPath().equals(pathModel.getPath())) {
                    pathModel.setSelected(true);
                }
            }
        }
        message.obj = new Pair<PathModel, List<PathModel>>(pathModel, pictures);
        if (m_selfHandler != null) {
            m_selfHandler.sendMessage(message);
        }
    }

    /**
     * Shows progress on the UI thread, then does the folder listing on a worker thread.
     */
    private void loadAlbum(final String dirPath) {
        showProgress();
        new Thread() {
            @Override
            public void run() {
                loadAlbumFiles(dirPath);
            }
        }.start();
    }

    /**
     * The title is the last path segment, for example "/sdcard/DCIM/Camera" gives "Camera". Unlike
     * scanMediaStore, the header here is the list's own object. As there, a message is always
     * sent, with no header and no pictures when the folder has none or cannot be listed.
     */
    private void loadAlbumFiles(final String dirPath) {
        //在子线程中不能直接setTitle，所以用runOnUiThread
        final String title = dirPath.substring(dirPath.lastIndexOf(File.separator) + 1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
            }
        });
        // A null result for an empty or unreadable folder becomes an empty list, so the message
        // then carries no header and no pictures.
        ArrayList<PathModel> allPic = listPicturesIn(dirPath);
        ArrayList<PathModel> pictures = new ArrayList<>();
        if (allPic != null) {
            pictures.addAll(allPic);
        }

        Message message = new Message();
        message.what = 1;
        PathModel pathModel = null;
        if (pictures.size() > 0) {
            pathModel = pictures.get(0);

            // listPicturesIn already marks picked paths; this loop sets the same flag again on the
            // same object.
            for (int i=0; i<m_pickedList.size(); i++) {
                if (m_pickedList.get(i).getPath().equals(pathModel.getPath())) {
                    pathModel.setSelected(true);
                }
            }
            pictures.remove(0);
        }
        message.obj = new Pair<PathModel, List<PathModel>>(pathModel, pictures);
        if (m_selfHandler != null) {
            m_selfHandler.sendMessage(message);
        }
    }

    /**
     * Returns null when the folder cannot be listed or is empty. Otherwise it returns picture
     * files, chosen by name, that still exist, each stamped with its file modification time.
     * Picked paths are marked selected, and the list is sorted with PathModel's ordering.
     */
    private ArrayList<PathModel> listPicturesIn(String dirPath) {
        File mediaDir = new File(dirPath);
        String[] items = mediaDir.list();
        if (items == null || items.length == 0) {
            return null;
        }

        ArrayList<PathModel> pathModels = new ArrayList<>();
        // Walks the listing from the end; the final sort decides the order, not this walk.
        for (int i = items.length - 1; i >= 0; i--) {
            if (isPicFile(items[i])) {
                String path = dirPath + File.separator + items[i];
                File file = new File(path);
                if (file.exists()) { // delete 有可能不存在
                    long lastModified = file.lastModified();
                    pathModels.add(new PathModel(path, false, lastModified));
                }
            }
        }
        // 设置选中
        for (int i = 0; i < pathModels.size(); i++) {
            for (int j = 0; j < m_pickedList.size(); j++) {
                if (pathModels.get(i).getPath().equals(m_pickedList.get(j).getPath())) {
                    pathModels.get(i).setSelected(true);
                }
            }
        }
        Collections.sort(pathModels);
        return pathModels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera capture leaves the picker open with nothing changed.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 0x20) {
            // Rebuilds the same temporary file path that takeCamera passed to the camera, so the
            // path is returned without checking for the file.
            File file = KmFile.createPath(Global.KMDirConfig.homeDir, "/.tmp/", "tmp_photo.png");
            m_imgPickPath = file.getPath();
            if (m_imgPickPath != null) {
                Intent it = new Intent();
                Bundle b = new Bundle();
                b.putString("IMAGE_PICK_PATH", m_imgPickPath);
                it.putExtras(b);
                setResult(RESULT_OK, it);
                goBack();
            }
        }
    }

    /**
     * Queries image paths of four MIME types, newest modified first, and adds one entry per parent
     * folder the first time that folder appears. Folders are therefore ordered by their newest
     * image. The count and the cover come from the folder's own file listing, not from MediaStore.
     * Returns null only when the query itself fails.
     */
    private ArrayList<PhotoAlbumLVItem> buildPhotoAlbumSet() {
        ArrayList<PhotoAlbumLVItem> photoAlbums = new ArrayList<>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] accept = { "image/jpg",  "image/jpeg", "image/png", "image/webp" };
        String where = MediaStore.Images.Media.MIME_TYPE + "= ? or " + MediaStore.Images.Media.MIME_TYPE + "= ? or " + MediaStore.Images.Media.MIME_TYPE + "= ? or "
                + MediaStore.Images.Media.MIME_TYPE + "= ?";
        Cursor cursor = getContentResolver().query(mImageUri, new String[] {MediaStore.Images.Media.DATA }, where, accept, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return null;
        }
        Set<String> mDirPaths = new HashSet<String>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            File parentFile = new File(path).getParentFile();
            String dirPath = parentFile.getAbsolutePath();
            if (!mDirPaths.contains(dirPath)) {
                File[] files = parentFile.listFiles();
                // 获取文件数
                if (files == null)
                    continue;
                photoAlbums.add(new PhotoAlbumLVItem(dirPath, numOfPic(files), getLastPicPath(files)));
                mDirPaths.add(dirPath);
            }
        }
        cursor.close();
        return photoAlbums;
    }

    /**
     * The picture test goes only by file name, through KmFile.isPicFileName.
     */
    private static boolean isPicFile(String fileName) {
        return KmFile.isPicFileName(fileName);
    }

    /**
     * Counts every picture-named file in the folder listing, including files MediaStore does not
     * report.
     */
    private int numOfPic(File[] files) {
        int cnt = 0;
        for (File f : files) {
            if (isPicFile(f.getName())) {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * The cover is the last picture-named entry in listFiles order, or null when there is none.
     */
    private String getLastPicPath(File[] files) {
        for (int i = files.length - 1; i >= 0; i--) {
            File f = files[i];
            if (isPicFile(f.getName())) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Returns true for every key, so no key reaches the default handling. Back closes an open
     * album popup first, and otherwise leaves through goBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (m_popupWindow != null && m_popupWindow.isShowing()) {
                collapseAlbums();
            } else {
                goBack();
            }
        }
        return true;
    }

    /**
     * Resets progress to 0 and shows the bar; it is called on the UI thread before a load thread
     * starts.
     */
    public void showProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from SelfHandler on the UI thread once a load's message has been applied.
     */
    public void hideProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
    }
}
