/*
 * Holds one image path together with its original bitmap, a transformed bitmap and the edit state
 * applied to it: filter type, X/Y scale, scroll offsets, mirror flags and rotation. The defaults
 * are the identity state, with scale 1, offsets 0, rotation 0, no mirroring and filter -1. addMove
 * and addRotation accumulate changes onto that state. resetData clears only the offsets.
 */
package com.brabevia.shendoudou.modules.puzzle.model;

import android.graphics.Bitmap;

import com.brabevia.shendoudou.modules.base.BaseEntity2;

/**
 * 原始路径和bitmap
 */

public class TemplatePathModel extends BaseEntity2 {
    private String path;
    private Bitmap originalBitmap;//原始bitmap
    private Bitmap currentBitmap;//对原始bitmap进行变换后的bitmap
    /**
     * -1 is the starting value before any filter type is set.
     */
    private int currentFilterType = -1;//当前滤镜的类型
    private float currentScaleX = 1.0f;//当前X缩放比例
    private float currentScaleY = 1.0f;//当前Y缩放比例
    private int currentScrollX = 0;//移动了多少像素X
    private int currentScrollY = 0;//移动了多少像素Y
    private boolean doMirrorLeftAndRight = false;//左右翻转
    private boolean doMirrorUpAndDown = false;//上下翻转
    private int rotate = 0;//旋转的角度

    /**
     * Only the path is set here; both bitmaps stay null until their setters are called.
     */
    public TemplatePathModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public boolean isDoMirrorLeftAndRight() {
        return doMirrorLeftAndRight;
    }

    public void setDoMirrorLeftAndRight(boolean doMirrorLeftAndRight) {
        this.doMirrorLeftAndRight = doMirrorLeftAndRight;
    }

    public boolean isDoMirrorUpAndDown() {
        return doMirrorUpAndDown;
    }

    public void setDoMirrorUpAndDown(boolean doMirrorUpAndDown) {
        this.doMirrorUpAndDown = doMirrorUpAndDown;
    }

    public float getCurrentScaleX() {
        return currentScaleX;
    }

    public void setCurrentScaleX(float currentScaleX) {
        this.currentScaleX = currentScaleX;
    }

    public float getCurrentScaleY() {
        return currentScaleY;
    }

    public void setCurrentScaleY(float currentScaleY) {
        this.currentScaleY = currentScaleY;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getCurrentScrollX() {
        return currentScrollX;
    }

    public void setCurrentScrollX(int currentScrollX) {
        this.currentScrollX = currentScrollX;
    }

    public int getCurrentScrollY() {
        return currentScrollY;
    }

    public void setCurrentScrollY(int currentScrollY) {
        this.currentScrollY = currentScrollY;
    }

    public int getCurrentFilterType() {
        return currentFilterType;
    }

    public void setCurrentFilterType(int currentFilterType) {
        this.currentFilterType = currentFilterType;
    }

    /**
     * Adds to the running offsets rather than replacing them. For example, (10, -5) followed by
     * (3, 2) leaves (13, -3).
     */
    public void addMove(int moveX, int moveY) {
        currentScrollX += moveX;
        currentScrollY += moveY;
    }

    /**
     * Clears only the scroll offsets. Scale, rotation, mirror flags, filter type and both bitmaps
     * keep their values.
     */
    public void resetData() {
        currentScrollX = 0;
        currentScrollY = 0;
    }

    /**
     * Subtracts 360 once when the sum goes above 360. For example, 350 + 30 = 380 becomes 20,
     * while 330 + 30 stays 360 because the test is strictly greater. Negative sums are left as
     * they are.
     */
    public void addRotation(int i) {
        rotate += i;
        if (rotate > 360) rotate -= 360;
    }
}
