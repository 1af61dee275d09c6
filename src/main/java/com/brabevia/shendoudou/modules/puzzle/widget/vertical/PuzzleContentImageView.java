/*
 * Shows one puzzle photo loaded from a URI and lets it be flipped and cropped. setBmpUri clears
 * all state and starts a Glide load. When the load arrives, the bitmap is kept as a working copy,
 * which mirror calls replace, and as the loaded original, which setFilter(-1) restores before
 * reapplying any flips. computeHeight turns drag distances into a clamped container height and
 * tracks how much is cropped at the top, shown by scrolling the content, and at the bottom.
 * Mirroring and filtering read the working copy, so they need a loaded bitmap.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brabevia.shendoudou.modules.base.KmUnit;
import com.brabevia.shendoudou.modules.widget.RatioImageView;

public class PuzzleContentImageView extends RatioImageView
{
    /**
     * Zero means not yet known. The first computeHeight call records the height it is given as the
     * ceiling, and reset sets this back to zero.
     */
    private int m_maxHeight = 0;
    private int m_minHeight = 0;

    private Bitmap m_bmpSrc;
    private Bitmap originalBitmap;
    private String m_bmpUri;

    private boolean bMirrorHorz = false;
    private boolean bMirrorVert = false;
    /**
     * computeHeight keeps scrollTop at or above zero and bottomOffset at or below zero. They are
     * the amounts cropped from the top and from the bottom.
     */
    private int scrollTop;
    private int bottomOffset;

    public PuzzleContentImageView(Context context)
    {
        super(context);
        init(context);
    }

    public PuzzleContentImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PuzzleContentImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        m_minHeight = KmUnit.dp2px(context, 70.0F);
    }

    public void mirrorHorz()
    {
        doMirrorHorz();
        bMirrorHorz = !bMirrorHorz;
    }

    private void doMirrorHorz()
    {
        Bitmap bitmap = Bitmap.createBitmap(m_bmpSrc.getWidth(), m_bmpSrc.getHeight(), m_bmpSrc.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);

        // Scaling by -1 sends x into negative space, and shifting by the width brings it back. For
        // example, with width 100, pixel x 10 goes to -10 and then to 90.
        matrix.postTranslate(m_bmpSrc.getWidth(), 0);
        canvas.drawBitmap(m_bmpSrc, matrix, paint);

        // Set the bitmap
        setImageBitmap(bitmap);
        // Later flips and filter resets start from this flipped copy, so two calls restore the
        // original orientation.
        m_bmpSrc = bitmap;
    }

    public void mirrorVert()
    {
        doMirrorVert();
        bMirrorVert = !bMirrorVert;
        // Flipped vertically, so the top and bottom crop offsets trade places
        int temp = scrollTop;
        // Negating both values keeps their signs. For example, scrollTop 30 and bottomOffset -10
        // become 10 and -30.
        scrollTop = -bottomOffset;
        bottomOffset = -temp;
        scrollTo(0,scrollTop);
    }

    private void doMirrorVert()
    {
        Bitmap bitmap = Bitmap.createBitmap(m_bmpSrc.getWidth(), m_bmpSrc.getHeight(), m_bmpSrc.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);

        matrix.postTranslate(0, m_bmpSrc.getHeight());
        canvas.drawBitmap(m_bmpSrc, matrix, paint);

        // Set the bitmap
        setImageBitmap(bitmap);
        m_bmpSrc = bitmap;
    }

    public void setBmpUri(String uri)
    {
        // Clears the crop, the flips and the ceiling left from the previous image before the new
        // one arrives.
        reset();
        m_bmpUri = uri;

        // 使用Glide加载图片，并在加载完成后设置图片
        Glide.with(getContext())
                .load(uri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 图片加载成功后，设置图片并进行其他操作
                        m_bmpSrc = resource;
                        originalBitmap = resource;
                        // Height over width, for example 1500 / 1000 = 1.5. The 1.0F factor makes
                        // the division a float division.
                        float ratio = m_bmpSrc.getHeight() * 1.0F / m_bmpSrc.getWidth();
                        setRatio(ratio);
                        setImageBitmap(m_bmpSrc);
                    }
                });
    }

    private void reset()
    {
        m_maxHeight = 0;
        bottomOffset = 0;
        scrollTop = 0;
        m_bmpSrc = null;
        originalBitmap = null;
        bMirrorHorz = false;
        bMirrorVert = false;
        scrollTo(0,0);
    }

    // Returns the new container height after dragging by delta, clamped between the minimum
    // and the first measured height; cropping from the top scrolls the image content
    public int computeHeight(int height, float delta, boolean bDragTop)
    {
        int temp = Math.round(delta);
        if (m_maxHeight == 0) {
            m_maxHeight = height;
        }
        // A positive delta shrinks the height when the top is dragged and grows it when the bottom
        // is dragged.
        int retHeight = bDragTop ? height - temp : temp + height;
        retHeight = retHeight > m_maxHeight ? m_maxHeight : retHeight < m_minHeight ? m_minHeight : retHeight;

        if (bDragTop) {
            // Trace with a ceiling of 600: a height of 600 and a top delta of 50 give 550, and
            // scrollTop grows by 50, so the content scrolls up by the amount cropped.
            scrollTop += height - retHeight;
            if (scrollTop < 0) {
                scrollTop = 0;
                // The top is fully restored, so only the bottom crop remains. With bottomOffset
                // -40 the height becomes 600 - 40 = 560.
                retHeight = m_maxHeight + bottomOffset;
            }
            scrollTo(0,scrollTop);
        } else {
            // Shrinking by 40 from the bottom makes bottomOffset -40. Growing back past zero is
            // capped just below.
            bottomOffset -= (height - retHeight);
            if(bottomOffset > 0){
                bottomOffset = 0;
                retHeight = m_maxHeight - scrollTop;
            }
        }

        return retHeight;
    }

    @Override
    public int getMaxHeight()
    {
        return m_maxHeight;
    }

    public String getPath()
    {
        return m_bmpUri;
    }

    /**
     * -1 puts back the bitmap as loaded and replays the current flips on it.
     */
    public void setFilter(int filterType)
    {
        if (filterType == -1)
        {
            m_bmpSrc = originalBitmap;
            setImageBitmapWithState(m_bmpSrc);
        }
    }

    private void setImageBitmapWithState(Bitmap bitmap)
    {
        setImageBitmap(bitmap);

        // Calls the do* methods rather than mirrorHorz/mirrorVert so the flags and the crop
        // offsets stay as they are while the mirror is reapplied.
        if (bMirrorHorz) {
            doMirrorHorz();
        }

        if (bMirrorVert) {
            doMirrorVert();
        }
    }
}
