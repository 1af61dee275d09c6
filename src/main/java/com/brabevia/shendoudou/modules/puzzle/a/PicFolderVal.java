/*
 * Builds picture lists for an OnPickSelecter host, held as m_value by the base class, from the
 * MediaStore image table or from one directory, and builds per-folder album summaries. The two
 * async loaders open the host's wait dialog in onPreExecute and do the query or file scan in the
 * background. Back on the UI thread they close the dialog and deliver the list through
 * onSetPathList. loadAllPhotoAlbum instead runs entirely on the caller's thread and reports
 * through onSetAlbumList. Path lists end up in PathModel's own sort order, and the test for a
 * picture file name comes from KmFile.isPicFileName.
 */
package com.brabevia.shendoudou.modules.puzzle.a;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.brabevia.shendoudou.modules.base.AnyClass;
import com.brabevia.shendoudou.modules.base.KmFile;
import com.brabevia.shendoudou.modules.image.m.PathModel;
import com.brabevia.shendoudou.modules.image.m.PhotoAlbumLVItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PicFolderVal extends AnyClass<OnPickSelecter> {

    public PicFolderVal(OnPickSelecter value) {
        super(value);
    }

    public void asyncLoadAllPhotos() {
        AsyncTask<Void, Void, List<PathModel>> task = new AsyncTask<Void, Void, List<PathModel>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_value.actionInit("");
            }

            protected List<PathModel> doInBackground(Void... params) {
                return loadAllMediaFiles();
            }

            protected void onPostExecute(List<PathModel> result) {
                doPost(result);
            }

            // Closes the dialog and delivers the list only while a host is set; the list may be
            // null, since the loaders return null when there is no host, directory or file.
            protected void doPost(List<PathModel> vals) {
                super.onPostExecute(vals);
                if(m_value != null){
                    m_value.actionExit();
                    m_value.onSetPathList(vals);
                }
            }
        };
        task.execute();
    }

    private List<PathModel> loadAllMediaFiles() {
        List<PathModel> models = new ArrayList<>();
        // Without a host there is no ContentResolver, so null is returned for doPost to deliver.
        if (m_value == null)
            return null;
        final ContentResolver cr = m_value.getContentResolver();
        // Reads path, name, date added and MIME type. Collections.sort below is stable, so the
        // ascending date-taken order only decides ties in PathModel's ordering.
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.MIME_TYPE},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " asc");
        if (c != null) {
            while (c.moveToNext()) {
                String data = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                String name = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String mime = c.getString(c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                long dateAdded = c.getLong(c.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                // Skips rows whose file is gone from disk and partial files such as
                // "a.jpg.downloading", whose extension getExt reads as "downloading".
                if (!"downloading".equals(getExt(data)) && isExist(data)) {
                    models.add(new PathModel(data, dateAdded, name, mime));
                }
            }
            c.close();
        }
        Collections.sort(models);
        return models;
    }

    public void asyncLoadPathModelFromDir(String dir) {
        AsyncTask<String, Void, List<PathModel>> task = new AsyncTask<String, Void, List<PathModel>>() {

            @Override
            protected List<PathModel> doInBackground(String... params) {
                return doAction(params);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_value.actionInit("");
            }

            @Override
            protected void onPostExecute(List<PathModel> result) {
                doPost(result);
            }

            protected List<PathModel> doAction(String... params) {
                // Only the first argument is used; execute passes exactly one directory.
                return loadPathModelFromDir(params[0]);
            }

            protected void doPost(List<PathModel> vals) {
                super.onPostExecute(vals);
                if(m_value != null){
                    m_value.actionExit();
                    m_value.onSetPathList(vals);
                }
            }
        };
        task.execute(dir);
    }

    /**
     * Synchronous and public, so callers can run it off the async path. Returns null if the
     * directory has no entries or cannot be listed, and an empty list if it has entries but no
     * existing picture files.
     */
    public List<PathModel> loadPathModelFromDir(String dir) {
        String[] list = new File(dir).list();
        if (list == null || list.length == 0)
            return null;

        List<PathModel> PathModels = new ArrayList<PathModel>();
        String path;
        File f;
        for (int i = list.length - 1; i >= 0; i--) {
            if (isPicFile(list[i])) {
                // For example, dir "/sdcard/DCIM" and entry "a.jpg" give "/sdcard/DCIM/a.jpg".
                path = dir + File.separator + list[i];
                f = new File(path);
                if (!f.exists())
                    continue;
                PathModels.add(new PathModel(path, false, f.lastModified()));
            }
        }
        // Names are visited last to first, so entries that compare equal keep that reversed
        // listing order after this stable sort.
        Collections.sort(PathModels);
        return PathModels;
    }

    /**
     * "x/b.jpg" gives "jpg"; "b." and "b" give "" because the dot must exist and not be the last
     * character; null also gives "".
     */
    private static String getExt(String url) {
        if (url != null && url.length() > 0) {
            int i = url.lastIndexOf('.');
            if (i > -1 && i < url.length() - 1) {
                return url.substring(i + 1);
            }
        }
        return "";
    }

    private static boolean isExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 获取全部图册
     */
    public void loadAllPhotoAlbum() {
        // Runs on the calling thread and calls actionInit and actionExit itself.
        m_value.actionInit("");
        // 扫描图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = m_value.getContentResolver();
        // 只查询jpg、jpeg、png和webp的图片
        Cursor mCursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "= ? or " + MediaStore.Images.Media.MIME_TYPE + "= ? or " +
                        MediaStore.Images.Media.MIME_TYPE + "= ? or " + MediaStore.Images.Media.MIME_TYPE + "= ?",
                new String[]{"image/jpg", "image/jpeg", "image/png", "image/webp"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");// 根据时间顺序排序

        List<PhotoAlbumLVItem> mPathLists = null;
        if (mCursor != null) {
            Set<String> mPathSet = new HashSet<String>();// 路径集合,防止多次存入,记录选过的路径
            mPathLists = new ArrayList<PhotoAlbumLVItem>();
            // Rows come newest-modified first, so each folder is added at the first row naming it,
            // and the albums appear in order of their newest matching image.
            while (mCursor.moveToNext()) {
                File file = new File(mCursor.getString(0));// 获取图片的路径
                File parentFile = file.getParentFile();// 对应的文件夹
                String parentPath = parentFile.getAbsolutePath();// 由文件夹获取路径
                if (mPathSet.contains(parentPath))// 跳过多次存入指定路径的过程
                    continue;
                File[] list = parentFile.listFiles();// 拿到对应路径下的文件
                // An unlistable folder is skipped without entering mPathSet, so each later row in
                // that folder lists it again.
                if (list == null)
                    continue;
                // The count and cover use every picture-named file in the folder, not just the
                // rows matched by the MIME filter.
                mPathLists.add(new PhotoAlbumLVItem(parentPath, getNumberPicFile(list), getLastPicFile(list)));// 获取指定路径下的图片数目
                mPathSet.add(parentPath);// 存入选过的路径集合
            }
            mCursor.close();
        }
        m_value.actionExit();
        // mPathLists stays null if the query returned no cursor.
        m_value.onSetAlbumList(mPathLists);
    }

    /**
     * 获取相册内的图片数目
     *
     * @param list 某个相册内的文件
     * @return 相册内的图片数目
     */
    private int getNumberPicFile(File[] list) {
        int picSize = 0;
        for (File file : list) {
            if (isPicFile(file.getName()))
                picSize++;
        }
        return picSize;
    }

    /**
     * 查找相册内最后一张图片文件
     *
     * @param list 文件集合
     * @return 相册中最后一张图片的路径,没有则返回null
     */
    private String getLastPicFile(File[] list) {
        // Scans from the end, so the result is the last picture entry in listFiles order, which is
        // not necessarily the newest file.
        for (int i = list.length - 1; i >= 0; i--) {
            File file = list[i];
            if (isPicFile(file.getName())) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 过滤器,筛选图片
     *
     * @param name 文件名
     * @return 是否为图片文件
     */
    private boolean isPicFile(String name) {
        return KmFile.isPicFileName(name);
    }

}
