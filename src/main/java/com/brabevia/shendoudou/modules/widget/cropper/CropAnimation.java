/*
 * Animates a crop overlay and its image view between two captured states over 300 ms with
 * accelerate-decelerate easing. The caller records the start with setStart, changes the layout,
 * records the end with setStop, then starts the animation. Each frame linearly blends the crop
 * window rectangle, eight shape values and nine image matrix values, and pushes them back into
 * both views. Fill-after keeps the final frame.
 */
package com.brabevia.shendoudou.modules.widget.cropper;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

final class CropAnimation extends Animation implements Animation.AnimationListener
{
    private final float[] m_Shape1 = new float[8];
    private final float[] m_Shape2 = new float[8];
    private final RectF startRect  = new RectF();
    private final RectF endRect    = new RectF();
    private final float[] startMatrix = new float[9];
    private final float[] endMatrix   = new float[9];


    private final ImageView     m_imgView;
    private final CropOverlayView m_cropView;

    public CropAnimation(ImageView mimg, CropOverlayView mcrop)
    {
        m_imgView = mimg;
        m_cropView = mcrop;
        setDuration(300);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    /**
     * reset() comes first so a rerun begins again from ratio zero. The crop window rectangle is
     * read from the overlay at call time, so this must run before the layout changes.
     */
    public void setStart(final float[] stps, final Matrix mat)
    {
        reset();
        System.arraycopy(stps, 0, m_Shape1, 0, 8);
        startRect.set(m_cropView.getCropWindowRect());
        mat.getValues(startMatrix);
    }

    /**
     * Must follow setStart and the layout change, since the rectangle read here becomes the target
     * reached at ratio 1.
     */
    public void setStop(final float[] stps, final Matrix mat)
    {
        System.arraycopy(stps, 0, m_Shape2, 0, 8);
        endRect.set(m_cropView.getCropWindowRect());
        mat.getValues(endMatrix);
    }

    private final RectF m_Rcur = new RectF();
    private final float[] m_ShapeCur = new float[8];
    private final float[] currentMatrix = new float[9];

    @Override
    protected void applyTransformation(float ratio, Transformation t)
    {
        // Each coordinate is start + (end - start) * ratio; a left edge going from 10 to 30 at
        // ratio 0.5 gives 20.
        float left = startRect.left + (endRect.left-startRect.left)*ratio;
        float top= startRect.top + (endRect.top - startRect.top)*ratio;
        float right = startRect.right + (endRect.right-startRect.right)*ratio;
        float bottom = startRect.bottom + (endRect.bottom - startRect.bottom)*ratio;
        m_Rcur.left=left;m_Rcur.top=top;m_Rcur.right=right;m_Rcur.bottom=bottom;
        m_cropView.setCropWindowRect(m_Rcur);

        for(int i = 0; i < m_ShapeCur.length; ++i)
            m_ShapeCur[i] = m_Shape1[i] + (m_Shape2[i]-m_Shape1[i])*ratio;
        m_cropView.setBounds(m_ShapeCur, m_imgView.getWidth(), m_imgView.getHeight());

        for(int i = 0; i < currentMatrix.length; ++i)
            currentMatrix[i] = startMatrix[i] + (endMatrix[i]-startMatrix[i])*ratio;
        // Reuses the view's own matrix, overwrites all nine values with the blend, and sets it
        // back so the view redraws with it.
        Matrix mat = m_imgView.getImageMatrix();
        mat.setValues(currentMatrix);
        m_imgView.setImageMatrix(mat);
        m_imgView.invalidate();
        m_cropView.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Clears whatever animation the image view holds once this one ends.
        m_imgView.clearAnimation();
    }
}
