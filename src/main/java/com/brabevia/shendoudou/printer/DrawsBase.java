/*
 * Base for printable elements: holds size in millimetres, rotation, scale and data, and rotates
 * originBmp into rotatedBmp. Subclasses fill originBmp by overriding buildBitmap, which must run
 * before rotate.
 */
package com.brabevia.shendoudou.printer;

import android.graphics.Bitmap;

/**
 * 套打控件基类
 */
public class DrawsBase {

    // 套打控件宽高(单位：毫米)
    protected float width = 0;
    protected float height = 0;
    protected int rotation = 0;

    public Bitmap originBmp;
    public Bitmap rotatedBmp;

    // 缩放比例
    public float scale = 1;

    public String data;

    /**
     * Arguments arrive height first; for rotation 0, 2 or 180 they are stored swapped, otherwise
     * as given.
     */
    public DrawsBase(float height, float width, int rotation) {
        this.rotation = rotation;
        if (isVertical(rotation)) {
            this.width = width;
            this.height = height;
        } else {
            this.width = height;
            this.height = width;
        }
    }

    public void buildBitmap() {

    }

    public void rotate() {
        rotatedBmp = KMBitmap.bmpRotate(originBmp, rotation);
    }

    private boolean isVertical(int rotation) {
        return rotation == 0 || rotation == 2 || rotation == 180 ? false : true;
    }

}
