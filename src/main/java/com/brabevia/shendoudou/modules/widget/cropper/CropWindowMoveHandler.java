package com.brabevia.shendoudou.modules.widget.cropper;

/**
 * Which part of the crop window a touch took, and where it started.
 */
final class CropWindowMoveHandler {

    enum Type {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    final Type m_type;
    final CropWindow m_window;
    final float m_startX;
    final float m_startY;

    CropWindowMoveHandler(Type type, CropWindow window, float x, float y) {
        m_type = type;
        m_window = window;
        m_startX = x;
        m_startY = y;
    }
}
