/*
 * Callbacks for a vertical orientation and a horizontal one.
 */
package com.brabevia.shendoudou.modules.image.a;

public interface MobileOrientation {
    public void onVertical();//竖向
    public void onHorizontal();//横向
}
