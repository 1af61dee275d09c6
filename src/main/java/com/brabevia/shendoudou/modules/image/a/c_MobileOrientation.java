package com.brabevia.shendoudou.modules.image.a;

/**
 * Callbacks for switching between vertical and horizontal orientation.
 */
public interface c_MobileOrientation {
    public void onVertical();//竖向
    public void onHorizental();//横向
}
