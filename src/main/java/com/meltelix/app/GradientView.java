/*
 * Paints the whole view with a horizontal gradient built from the shared color parameters in
 * State, or with the plain paint when none are set.
 */
package com.meltelix.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientView extends View
{
    private Paint _p;
    
    public GradientView(Context c)
    {
        super(c);
        // Every constructor runs init, so the paint exists before the first onDraw.
        init(c,null);
    }

    public GradientView(Context c, AttributeSet attrs)
    {
        super(c,attrs);
        init(c,attrs);
    }

    public GradientView(Context c, AttributeSet attrs, int defStyle)
    {
        super(c, attrs, defStyle);
        init(c, attrs);
    }
    
    private void init(Context c, AttributeSet attrs)
    {
        _p = new Paint();
        _p.setStyle(Paint.Style.FILL);
    }
    
    @Override
    protected void onDraw(Canvas c)
    {
        if(State.inst().get_colorParams()!=null)
        {
            // Colors and their positions, mapped onto 0 to 1, run from the left edge to the right
            // at mid-height; CLAMP repeats the end colors.
            int[] values = State.inst().get_colorParams().getGradValues();
            float[] positions = State.inst().get_colorParams().getGradIntervals(0f, 1.0f);
            LinearGradient g = new LinearGradient(0,c.getHeight()/2,getWidth(),getHeight()/2,values,positions,Shader.TileMode.CLAMP);
            _p.setShader(g);
        }
        else
        {
            // Without color parameters the shader is cleared, so drawPaint fills with the paint's
            // default black.
            _p.setShader(null);
        }
        c.drawPaint(_p);
    }

}
