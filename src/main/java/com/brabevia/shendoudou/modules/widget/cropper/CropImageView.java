/*
 * Nests the CropShape enum that CropWindow uses to choose its touch test.
 */
package com.brabevia.shendoudou.modules.widget.cropper;

/**
 * Cropper types.
 */
public class CropImageView {

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
