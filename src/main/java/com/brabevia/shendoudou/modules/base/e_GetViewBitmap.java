package com.brabevia.shendoudou.modules.base;

/**
 * Second name of GetViewBitmap.
 */
public class e_GetViewBitmap extends GetViewBitmap {
}
