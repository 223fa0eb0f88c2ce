/*
 * Draws the current palette as a grid of rounded color swatches and reports which swatch the user
 * releases a touch on. onSizeChanged splits the view into cells a fifth of its width by a third of
 * its height. onDraw and onTouchEvent then walk the same left-to-right, wrapping layout, so
 * changing one walk without the other makes touches hit the wrong index. Colors and the selected
 * index come from the shared State's color params, read again on every draw and touch, and a
 * touched index goes to the listener given to setListener.
 */
package com.meltelix.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevel.spaint.R;
import com.meltelix.engine.BitmapCache;

public class PaletteView extends View {
    private int _btnWidth, _btnHeight;
    private float _btnSpace;
    /**
     * _p is reused for every solid fill, with its color set before each draw; _checkerPaint tiles
     * the checker bitmap in both directions behind each swatch.
     */
    private Paint _p,_checkerPaint;
    private ColorPickerListener _listener;

    public PaletteView(Context context) {
        super(context);
        init(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PaletteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        _p = new Paint();
        _p.setStyle(Paint.Style.FILL);
        _checkerPaint = new Paint();
        Bitmap checkers = BitmapCache.inst().getBitmap(R.drawable.canvas_checker);
        _checkerPaint.setShader(new BitmapShader(checkers, Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));
        _checkerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer cells: a 500x300 view gives 100x100 cells and a 10px gap (a tenth of the smaller
        // side), which insets both the swatches and the selection frame.
        _btnWidth = w / 5;
        _btnHeight = h / 3;
        _btnSpace = Math.min(_btnWidth, _btnHeight) / 10.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] cols;
        int selected;
        // Without color params five built-in swatches are shown with the second one selected, so
        // the view can draw before params exist.
        if (State.inst().get_colorParams() == null) {
            cols = new int[]{0xff00ff00, 0xFF008080, 0xFF808000,0xFF304050,0xff908070};
            selected = 1;
        } else {
            cols = State.inst().get_colorParams().getStoredColors();
            selected = State.inst().get_colorParams().getCurrentIdx();
        }
        int num=cols.length;

        int x=0,y=0;

        RectF boundsRect = new RectF();

        for (int i = 0; i < num; i++) {


            // The selected cell gets a dark rounded rect over the whole cell, then a light one
            // inset by two thirds of the gap, leaving a thin dark rim around a light border behind
            // the swatch.
            if (i==selected) {
                boundsRect.set(x, y, _btnWidth + x,
                        _btnHeight + y);
                _p.setColor(0xff404040);
                canvas.drawRoundRect(boundsRect, _btnWidth/8.0f, _btnHeight/8.0f, _p);
                boundsRect.set(x + _btnSpace/1.5f, y + _btnSpace/1.5f,
                        _btnWidth + x - _btnSpace/1.5f, _btnHeight + y - _btnSpace/1.5f);
                _p.setColor(0xfff0f0f0);
                canvas.drawRoundRect(boundsRect, _btnWidth/8.0f, _btnHeight/8.0f, _p);
            }

            _p.setColor(cols[i]);
            boundsRect.set(x + _btnSpace, y + _btnSpace, _btnWidth + x -_btnSpace,
                    _btnHeight + y- _btnSpace);
            // The checker is painted first and the color over it with the same bounds, so any
            // alpha in a stored color lets the pattern show through.
            canvas.drawRoundRect(boundsRect, _btnWidth/8.0f, _btnHeight/8.0f, _checkerPaint);
            canvas.drawRoundRect(boundsRect, _btnWidth / 8.0f, _btnHeight / 8.0f, _p);
            x+=_btnWidth;

            // Wrap when another cell would not fit: with width 500, after five cells x is 500 and
            // 100+500 exceeds 500, so the sixth cell starts at x 0 one row down.
            if (_btnWidth+x>getWidth()) {
                x=0;
                y+=_btnHeight;
            }

        }

    }

    /**
     * Always returns true, which keeps the view receiving the gesture after ACTION_DOWN so that
     * the ACTION_UP tested below arrives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Selection happens only on release. Strict comparisons mean a touch exactly on a button
        // edge selects nothing, and without color params (onDraw's fallback swatches) nothing is
        // selected.
        if (event.getAction() == MotionEvent.ACTION_UP && State.inst().get_colorParams() != null) {
            int num = State.inst().get_colorParams().getStoredColors().length;
            int x=0,y=0;
            for (int i=0;i<num;i++) {


                if (event.getX() > x && event.getX() < (_btnWidth+x)
                        && event.getY() > y && event.getY() < (_btnHeight + y)) {
                    _listener.onColorIdxTouched(i);
                    return true;
                }

                x+=_btnWidth;

                if (_btnWidth+x>getWidth()) {
                    x=0;
                    y+=_btnHeight;
                }

            }
        }

        return true;
    }

    public void setListener(ColorPickerListener listener) {
        _listener = listener;
    }
}
