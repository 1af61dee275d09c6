package com.brabevia.shendoudou.modules.widget.cropper;

/**
 * Size limits of the crop window (view pixels) and of the cropped area (picture pixels).
 */
public class CropImageOptions {
    public float minCropWindowWidth = 42;
    public float minCropWindowHeight = 42;
    public float minCropWidth = 40;
    public float minCropHeight = 40;
    public float maxCropWidth = 99999;
    public float maxCropHeight = 99999;
}
