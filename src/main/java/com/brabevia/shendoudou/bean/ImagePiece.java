/*
 * Holds one bitmap piece with its index; they start as 0 and null.
 */
package com.brabevia.shendoudou.bean;

import android.graphics.Bitmap;

/**
 * 图片拼块
 */

public class ImagePiece {
    public int index = 0;
    public Bitmap bitmap = null;
}
