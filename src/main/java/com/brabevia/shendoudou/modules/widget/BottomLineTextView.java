/*
 * Draws a filled bar across the full width of a text view, under the text, in one of two
 * placements read from styled attributes. If the padding and line height attributes both keep
 * their defaults, the bar spans from m_autoStepTop to m_autoStepBottom fifteenths of the height.
 * Otherwise it is m_lineHeight pixels tall and ends m_paddingBottom pixels above the bottom edge.
 * setNeedShowBottomLine turns the bar on or off and redraws.
 */
package com.brabevia.shendoudou.modules.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brabevia.shendoudou.R;

public class BottomLineTextView extends AppCompatTextView{

    private RectF   			m_rect;
    private Paint  				m_paint;
    private boolean 			m_needShowBottomLine = true;
    private float               m_paddingBottom;
    private float               m_lineHeight;

    private int                 m_autoStepTop;
    private int                 m_autoStepBottom;
    private boolean shown = true;

    public BottomLineTextView( Context context ){
        super( context);
        init( context, null );
    }

    public BottomLineTextView( Context context, AttributeSet attrs ){
        super( context, attrs );
        init( context, attrs );
    }

    public BottomLineTextView( Context context, AttributeSet attrs, int defStyleAttr ){
        super( context, attrs, defStyleAttr );
        init( context, attrs );
    }

    private void init( Context context, AttributeSet attributeSet){
        m_paint = new Paint();
        m_paint.setColor( -137677 );
        m_rect	= new RectF();

        TypedArray lTypedArray = context.obtainStyledAttributes( attributeSet, R.styleable.BottomLineTextView);
        if ( context != null) {
            // getDimension returns pixels; the -100 and 5 defaults also act as the markers that
            // pick the step placement in onDraw, so an attribute set to exactly those values picks
            // it too.
            m_paddingBottom = lTypedArray.getDimension( R.styleable.BottomLineTextView_m_paddingBottom, -100);
            m_lineHeight = lTypedArray.getDimension( R.styleable.BottomLineTextView_m_lineHieght, 5);
            m_needShowBottomLine = lTypedArray.getBoolean( R.styleable.BottomLineTextView_m_needShowBottomLine, true );
            m_autoStepTop = lTypedArray.getInt( R.styleable.BottomLineTextView_m_autoStepTop, 13 );
            m_autoStepBottom = lTypedArray.getInt( R.styleable.BottomLineTextView_m_autoStepBottom, 14 );
            setTextColor( -13619152 );
        }
        lTypedArray.recycle();
    }

    @Override
    protected void onDraw( Canvas canvas ){
        if( m_needShowBottomLine == true ){
            // For example, height 30 with steps 13 and 14 gives a bar from 26 to 28.
            if( m_paddingBottom == -100 && m_lineHeight == 5 ){
                // line spans from step top to step bottom in fifteenths of the height
                m_rect.set( 0,
                        ( getHeight() / 15f ) * m_autoStepTop,
                        getWidth(),
                        ( getHeight() / 15f ) * m_autoStepBottom );
            }else {
                // With height 40, line height 4 and padding 2 the bar covers 34 to 38.
                m_rect.set( 0, getHeight() - m_lineHeight - m_paddingBottom,
                        getWidth(), getHeight() - m_paddingBottom );
            }

            canvas.drawRect( m_rect, m_paint );
        }

        // The bar is drawn before the text, so the text paints over it.
        super.onDraw( canvas );
    }

    public void setNeedShowBottomLine( boolean needShowBottomLine ){
        m_needShowBottomLine = needShowBottomLine;
        // invalidate makes the change show on the next draw.
        invalidate();
    }


}
