/*
 * Holds the crop rectangle in view units, along with the image size, display scales and size
 * limits, and decides which handle a touch grabs. Limits from the options are in image pixels.
 * They are divided by the scales to get view units, then bounded by the window minimums and the
 * image size. createMoveHandler classifies a touch against the rectangle, using a grid for ovals
 * and touch-radius tests for other shapes, and passes this window to the new handler.
 */
package com.brabevia.shendoudou.modules.widget.cropper;

import android.graphics.RectF;

/** Rectangular window showing in the image
 */

final class CropWindow
{
    private final RectF m_curRect = new RectF();
    /**
     * Buffer returned by getRect; each call overwrites it, so a caller that keeps the result sees
     * later values.
     */
    private final RectF rectOut = new RectF();

    private float imageWidth;
    private float imageHeight;
    private float min_crop_window_width;
    private float min_crop_window_height;
    private float min_crop_width;
    private float min_crop_height;
    private float max_crop_width;
    private float max_crop_height;

    private float horzscale = 1;
    private float vertscale = 1;

    public RectF getRect() {
        rectOut.set(m_curRect);
        return rectOut;  }

    /**
     * Example: minCropWidth 200 at scale 2 gives 100 view units, and with a window minimum of 40
     * the result is 100. getMaxWidth likewise caps maxCropWidth divided by the scale at the image
     * width.
     */
    public float getMinWidth(){ return Math.max(min_crop_window_width,min_crop_width/horzscale);  };
    public float getMinHeight(){ return Math.max( min_crop_window_height, min_crop_height/vertscale);  };
    public float getMaxWidth(){ return Math.min(imageWidth,max_crop_width/horzscale);  };
    public float getMaxHeight(){ return Math.min(imageHeight,max_crop_height/vertscale);  };
    public float getHorzScale(){ return horzscale;  };
    public float getVertScale(){ return vertscale;  };


    /**
     * Arguments are taken in order as image width, image height, horizontal scale and vertical
     * scale.
     */
    public void setSize(float r1, float r2, float r3, float r4)
    {
        imageWidth = r1;
        imageHeight= r2;
        horzscale = r3;
        vertscale = r4;
    }

    public void setOptions(CropImageOptions d)
    {
        min_crop_window_width = d.minCropWindowWidth;
        min_crop_window_height = d.minCropWindowHeight;
        min_crop_width = d.minCropWidth;
        min_crop_height = d.minCropHeight;
        max_crop_width = d.maxCropWidth;
        max_crop_height = d.maxCropHeight;
    }
    public void setRect(RectF rect) {  m_curRect.set(rect); }


    public boolean isBigEnough()
    {
        // Both sides must be at least 100 view units; isSmall is the negation and steers the touch
        // order below.
        return m_curRect.width()>=100 && m_curRect.height()>=100;
    }

    public CropWindowMoveHandler createMoveHandler(float x
            , float y, float targetRadius, CropImageView.CropShape shape)
    {
        CropWindowMoveHandler.Type type;

        switch (shape)
        {
        case OVAL:
            type  = evalOvalPosition(x,y);
            break;
        default:
            type = evalRectPosition(x,y,targetRadius);
            break;
        }

        // Returns null when the touch hits no region, so callers must check the result.
        return type != null ? new CropWindowMoveHandler(type, this,x,y) : null;
    }

    /**
     * Corners win first, each tested as a square of side twice the radius. A small window then
     * treats any inside touch as a move, so the edge bands cannot take it over, while a large
     * window tests the edges before the center. Example: in an 80 by 80 window a touch just inside
     * the top edge gives CENTER; in a 300 by 300 window it gives TOP.
     */
    private CropWindowMoveHandler.Type evalRectPosition(float x, float y, float targetRadius)
    {
        if (nearPoint(x, y, m_curRect.left, m_curRect.top, targetRadius))
            return CropWindowMoveHandler.Type.TOP_LEFT;
        else if (nearPoint(x, y, m_curRect.right, m_curRect.top, targetRadius))
            return CropWindowMoveHandler.Type.TOP_RIGHT;
        else if (nearPoint(x, y, m_curRect.left, m_curRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.BOTTOM_LEFT;
        else if (nearPoint(x, y, m_curRect.right, m_curRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        else if (inRect(x, y, m_curRect.left, m_curRect.top, m_curRect.right, m_curRect.bottom)&&isSmall())
            return CropWindowMoveHandler.Type.CENTER;
        else if (aboveOrBelow(x, y, m_curRect.left, m_curRect.right, m_curRect.top, targetRadius))
            return CropWindowMoveHandler.Type.TOP;
        else if (aboveOrBelow(x, y, m_curRect.left, m_curRect.right, m_curRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.BOTTOM;
        else if (leftOrRight(x, y, m_curRect.left, m_curRect.top, m_curRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.LEFT;
        else if (leftOrRight(x, y, m_curRect.right, m_curRect.top, m_curRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.RIGHT;
        else if (inRect(x, y, m_curRect.left, m_curRect.top, m_curRect.right, m_curRect.bottom)&&!isSmall())
            return CropWindowMoveHandler.Type.CENTER;
        else
            return null;
    }

    /**
     * Splits the bounding box into sixths on each axis: the outer sixths are edges or corners and
     * the middle four sixths the center. It never returns null, since a point outside the box
     * falls into an edge or corner band. Example: for a box from 0 to 60 the bounds are 10 and 50,
     * so x 5 and y 30 give LEFT.
     */
    private CropWindowMoveHandler.Type evalOvalPosition(float x,float y)
    {
        float w=m_curRect.width()/6;
        float ll = m_curRect.left+w;
        float lr = m_curRect.left+5*w;

        float h=m_curRect.height()/6;
        float ht=m_curRect.top+h;
        float hb=m_curRect.top+5*h;

        if(x<ll)
        {
            if(y<ht)
                return CropWindowMoveHandler.Type.TOP_LEFT;
            else if(y<hb)
                return CropWindowMoveHandler.Type.LEFT;
            else
                return CropWindowMoveHandler.Type.BOTTOM_LEFT;
        }
        else if(x<lr)
        {
            if(y<ht)
                return CropWindowMoveHandler.Type.TOP;
            else if(y<hb)
                return CropWindowMoveHandler.Type.CENTER;
            else
                return CropWindowMoveHandler.Type.BOTTOM;
        }
        else
        {
            if(y<ht)
                return CropWindowMoveHandler.Type.TOP_RIGHT;
            else if(y<hb)
                return CropWindowMoveHandler.Type.RIGHT;
            else
                return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        }
    }

    private static boolean nearPoint(float x, float y, float targetX, float targetY, float targetRadius)
    {
        // Inclusive on the radius, so a touch exactly that far away still counts.
        return Math.abs(x - targetX) <= targetRadius &&
                Math.abs(y - targetY) <= targetRadius;
    }

    private static boolean aboveOrBelow(float x, float y, float left, float right, float targetY, float targetRadius)
    {
        return x > left && x < right && Math.abs(y - targetY) <= targetRadius;
    }

    private static boolean leftOrRight(float x, float y, float targetX, float top, float bottom, float targetRadius)
    {
        return Math.abs(x - targetX) <= targetRadius && y > top && y < bottom;
    }

    private boolean isSmall(){ return !isBigEnough();  }
    private static boolean inRect(float x, float y, float left, float top, float right, float bottom)
    {
        // Strict comparisons, so a point on the border is not inside.
        return x > left && x < right && y > top && y < bottom;
    }
}
