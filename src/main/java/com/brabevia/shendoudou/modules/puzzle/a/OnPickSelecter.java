/*
 * Callbacks a picture-picking host gives PicFolderVal: a ContentResolver for MediaStore queries,
 * wait-dialog control through WaitDialogHost, and receivers for path and album lists.
 */
package com.brabevia.shendoudou.modules.puzzle.a;

import android.content.ContentResolver;

import com.brabevia.shendoudou.modules.base.WaitDialogHost;
import com.brabevia.shendoudou.modules.image.m.PathModel;
import com.brabevia.shendoudou.modules.image.m.PhotoAlbumLVItem;

import java.util.List;

public interface OnPickSelecter extends WaitDialogHost {
    ContentResolver getContentResolver();

    void onSetPathList(List<PathModel> models);

    void onSetAlbumList(List<PhotoAlbumLVItem> models);
}
