/*
 * Displays one TemplatePathModel's image inside a template cell and keeps that model in step with
 * each edit: mirroring, 90° rotations, per-axis scale, scroll offset and a filter reset.
 * drawBitmap or setPathModel must run first, because every other method reads m_pathmodel. Mirror
 * and rotate edits draw a new bitmap from the model's current bitmap and store it back as current.
 * The original bitmap is kept so that setFilter(-1) can restore it and replay the recorded mirror
 * and rotation flags. Scaling is multiplicative and capped, and checkDrag pulls the scroll back
 * inside the image.
 */
package com.brabevia.shendoudou.modules.puzzle.widget.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brabevia.shendoudou.modules.base.KmLog;
import com.brabevia.shendoudou.modules.puzzle.model.TemplatePathModel;
import com.brabevia.shendoudou.modules.widget.RatioImageView;

public class TemplateImageView extends RatioImageView {

    /**
     * Null until drawBitmap runs.
     */
    private TemplatePathModel m_pathmodel;

    public TemplateImageView(Context context) {
        super(context);
    }

    public TemplateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Flips the current bitmap and then toggles the flag, so two calls restore both the image and
     * the flag. The flag is what setImageBitmapWithState replays.
     */
    public void setMirrorLeftAndRight() {
        doMirrorLeftAndRight();
        m_pathmodel.setDoMirrorLeftAndRight(!m_pathmodel.isDoMirrorLeftAndRight());
    }

    private void doMirrorLeftAndRight() {
        Bitmap bitmap = m_pathmodel.getCurrentBitmap();
        Bitmap dstbmp = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(dstbmp);
        Paint paint = new Paint();

        Matrix matrix = new Matrix();
        // Scaling by -1 and then shifting by the width maps x to width - x. With width 100, x = 10
        // goes to -10 and then to 90.
        matrix.setScale(-1, 1);
        matrix.postTranslate(bitmap.getWidth(), 0);
        canvas.drawBitmap(bitmap, matrix, paint);

        this.setImageBitmap(dstbmp);
        m_pathmodel.setCurrentBitmap(dstbmp);
    }

    public void setMirrorUpAndDown() {
        doMirrorUpAndDown();
        m_pathmodel.setDoMirrorUpAndDown(!m_pathmodel.isDoMirrorUpAndDown());
    }

    private void doMirrorUpAndDown() {
        Bitmap bitmap = m_pathmodel.getCurrentBitmap();
        Bitmap dstbmp = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(dstbmp);
        Paint paint = new Paint();

        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        matrix.postTranslate(0, bitmap.getHeight());
        canvas.drawBitmap(bitmap, matrix, paint);

        this.setImageBitmap(dstbmp);
        m_pathmodel.setCurrentBitmap(dstbmp);
    }

    public void drawBitmap(final TemplatePathModel pathModel) {
        // Assigned before the resets because resetScaleX and resetScaleY write 1.0 into this
        // model.
        m_pathmodel = pathModel;

        scrollTo(0, 0);
        resetScaleX();
        resetScaleY();
        m_pathmodel.resetData();

        if (pathModel.getCurrentBitmap() != null) {
            setImageBitmap(pathModel.getCurrentBitmap());
        } else {
            // The current and original bitmaps are both set from the same load, so a filter reset
            // has an original to return to. If a current bitmap already exists, it is reused
            // without reloading. A load goes to the model it was started for, and is shown only
            // while that model is still this view's.
            Glide.with(getContext())
                    .load(pathModel.getPath())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            pathModel.setCurrentBitmap(resource);
                            pathModel.setOriginalBitmap(resource);
                            if (m_pathmodel == pathModel) {
                                setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        float oldScale = m_pathmodel.getCurrentScaleX();
        if (!((oldScale >= 5.0f && scaleX >= 1.0f) || (oldScale <= 0.3f && scaleX <= 1.0f))) {
            scaleX = Math.min(oldScale * scaleX, 5.0f);
            super.setScaleX(scaleX);
            m_pathmodel.setCurrentScaleX(scaleX);
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        float oldScale = m_pathmodel.getCurrentScaleY();
        if (!((oldScale >= 5.0f && scaleY >= 1.0f) || (oldScale <= 0.3f && scaleY <= 1.0f))) {
            scaleY = Math.min(oldScale * scaleY, 5.0f);
            super.setScaleY(scaleY);
            m_pathmodel.setCurrentScaleY(scaleY);
        }
    }

    private void resetScaleX() {
        super.setScaleX(1.0f);
        m_pathmodel.setCurrentScaleX(1.0f);
    }

    private void resetScaleY() {
        super.setScaleY(1.0f);
        m_pathmodel.setCurrentScaleY(1.0f);
    }

    /**
     * Each axis is checked on its own, and only scales below 1 are set back to 1.
     */
    public void resetMinScale() {
        if (m_pathmodel.getCurrentScaleX() < 1.0f) {
            resetScaleX();
        }
        if (m_pathmodel.getCurrentScaleY() < 1.0f) {
            resetScaleY();
        }
    }

    /**
     * Fills the view with the bitmap using the larger of the view/bitmap ratios, times the current
     * scale, and allows half of the overflow as scroll each way. A negative off value is the
     * distance past an edge. For example, with a 200x200 view and a 100x50 bitmap, 4 is used, newx
     * is 400 and the allowed X scroll is 100. A recorded scroll of 130 gives offX -30, and the
     * view scrolls back by 30.
     */
    public void checkDrag() {
        KmLog.verbose("====checkDrag====" + getScrollX() + "=========" + getScrollY());
        final int bwidth = m_pathmodel.getCurrentBitmap().getWidth();
        final int bHeight = m_pathmodel.getCurrentBitmap().getHeight();
        int nwidth = getWidth();
        int nHeight = getHeight();

        float ratiox = nwidth * 1.0f / bwidth;
        float ratioy = nHeight * 1.0f / bHeight;

        int newx, newy;
        if (ratiox < ratioy) {
            newx = Math.round(bwidth * ratioy * m_pathmodel.getCurrentScaleX());
            newy = Math.round(bHeight * ratioy * m_pathmodel.getCurrentScaleY());
        } else {
            newx = Math.round(bwidth * ratiox * m_pathmodel.getCurrentScaleX());
            newy = Math.round(bHeight * ratiox * m_pathmodel.getCurrentScaleY());
        }

        int offY = (Math.abs(newy - nHeight) / 2
                - Math.abs(Math.round(m_pathmodel.getCurrentScrollY() * m_pathmodel.getCurrentScaleY())));
        int offX = (Math.abs(newx - nwidth) / 2
                - Math.abs(Math.round(m_pathmodel.getCurrentScrollX() * m_pathmodel.getCurrentScaleX())));
        if (offX >= 0) {// 左右未越界
            offX = 0;
        } else {// 右拉还是左拉了
            if (m_pathmodel.getCurrentScrollX() > 0) {// 往左拉了
            } else {
                offX = -offX;
            }
        }

        if (offY >= 0) {// 上下未越界
            offY = 0;
        } else {// 上拉还是下拉了
            if (m_pathmodel.getCurrentScrollY() > 0) {// 往上拉了
            } else {
                offY = -offY;
            }
        }
        if (offX != 0 || offY != 0) {
            // The correction is in scaled pixels, so it is divided by the scale before scrolling.
            doMove(Math.round(offX / m_pathmodel.getCurrentScaleX()),
                    Math.round(offY / m_pathmodel.getCurrentScaleY()));
        }
    }

    /**
     * Scrolls the view and adds the same amount to the model's recorded scroll, keeping the two in
     * step for checkDrag.
     */
    public void doMove(int x, int y) {
        super.scrollBy(x, y);
        m_pathmodel.addMove(x, y);
    }

    /**
     * Fits the bitmap inside nwidth x nheight using the smaller ratio. A 100x50 bitmap with a
     * 200x200 target uses 2 and becomes 200x100; the sizes are truncated to int.
     */
    public Bitmap getSizedBitmap(int nwidth,int nheight) {// 往屏幕上填充

        Bitmap bitmap = Bitmap.createBitmap(m_pathmodel.getCurrentBitmap());// 复制一份

        final float bwidth = m_pathmodel.getCurrentBitmap().getWidth();
        final float bHeight = m_pathmodel.getCurrentBitmap().getHeight();

        float ratiox = nwidth * 1.0f / bwidth;
        float ratioy = nheight * 1.0f / bHeight;

        if (ratiox < ratioy) {
            bitmap = doScaleTo(bitmap, (int) (bwidth * ratiox),
                    (int) (bHeight * ratiox));
        } else {
            // y按y填充
            bitmap = doScaleTo(bitmap, (int) (bwidth * ratioy),
                    (int) (bHeight * ratioy));
        }
        return bitmap;
    }

    /**
     * Scales both axes by the larger of the two factors, so the aspect ratio is kept. A null input
     * returns null.
     */
    private static Bitmap doScaleTo(Bitmap bmp, int w, int h) {
        if (bmp == null) {
            return null;
        }
        Bitmap bitmap = bmp;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);

        if (scaleWidth < scaleHeight) {
            scaleWidth = scaleHeight;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
    }

    /**
     * Does nothing when the type is unchanged. Only type -1 changes the image: it restores the
     * original bitmap and replays the mirror and rotation state on it.
     */
    public void setFilter(int type) {
        if (m_pathmodel.getCurrentFilterType() != type) {
            m_pathmodel.setCurrentFilterType(type);
            if (type == -1) {
                m_pathmodel.setCurrentBitmap(
                        m_pathmodel.getOriginalBitmap());
                setImageBitmapWithState(m_pathmodel.getCurrentBitmap());
            }
        }
    }

    /**
     * Each step reads and replaces the model's current bitmap, so they chain in this order:
     * left-right mirror, up-down mirror, then the total recorded rotation. A rotation of 0 or less
     * is skipped.
     */
    private void setImageBitmapWithState(Bitmap bitmap) {
        setImageBitmap(bitmap);
        if (m_pathmodel.isDoMirrorLeftAndRight()) {
            doMirrorLeftAndRight();
        }
        if (m_pathmodel.isDoMirrorUpAndDown()) {
            doMirrorUpAndDown();
        }
        if (m_pathmodel.getRotate() > 0) {
            doRotate(m_pathmodel.getRotate());
        }
    }

    /**
     * Records the 90° in the model, which setImageBitmapWithState later replays, before rotating
     * the current bitmap.
     */
    public void rotate90() {
        m_pathmodel.addRotation( 90);
        doRotate(90);
    }

    private void doRotate(float angle) {
        Matrix m = new Matrix();
        m.postRotate(angle);
        Bitmap bmp = m_pathmodel.getCurrentBitmap();
        // With a rotation matrix, createBitmap returns the rotated bitmap, so width and height
        // swap at 90°. Filtering is off.
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), m, false);
        m_pathmodel.setCurrentBitmap(bitmap);
        setImageBitmap(bitmap);
    }

    public TemplatePathModel getPathModel() {
        return m_pathmodel;
    }

    /**
     * Same as drawBitmap, including the scroll and scale resets.
     */
    public void setPathModel(TemplatePathModel pathModel){
        drawBitmap(pathModel);
    }
}
