/*
 * Draws an HSV color wheel and turns touches into color changes. onSizeChanged derives every
 * radius and thickness from the view size, and onDraw paints the rings and arcs from the current
 * HSV array and alpha. onTouchEvent picks a control on ACTION_DOWN from the touch's distance to
 * the center, then keeps editing that control from the touch angle on ACTION_MOVE until the finger
 * lifts. Each change redraws the view and passes the resulting ARGB color to the listener; a tap
 * on the center disc reports the color as picked instead.
 */
package com.meltelix.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevel.spaint.R;
import com.meltelix.engine.BitmapCache;

//
// Color picker based on hsv:
//   a center disc showing the current color (tap to pick it),
//   a hue ring around it,
//   a saturation arc and a brightness arc on the outside,
//   and optionally an alpha arc between them.
//
public class ColorPicker extends View {
    
    public ColorPicker(Context context) {
        super(context);
        init(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads only the attributes actually set in XML; trimColor colors the backgrounds and position
     * markers and stays white if absent. The typed array is recycled afterwards, as Android
     * requires.
     */
    private void init(Context context, AttributeSet attrs) {
        _context = context;

        final TypedArray a = _context.obtainStyledAttributes(
                attrs, R.styleable.ColorPicker);

            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i)
            {
                int attr = a.getIndex(i);
                switch (attr)
                {
                    case R.styleable.ColorPicker_trimColor:
                        _trimCol = a.getInt(i, Color.WHITE);
                        break;
                  }
            }
            a.recycle();
    }
    
    public void setListener(ColorPickerListener listener) {
        _listener = listener;
    }

    public void setOKMessage(boolean val) { _okMsg = val; }
    public void setAlphaMode(boolean val) { _showAlpha = val; }
    
    /**
     * Splits an ARGB color into the alpha field and the HSV array; for example, opaque red gives
     * alpha 255 and HSV 0, 1, 1.
     */
    public void setColor(int col) {
        if (_col == null) _col = new float[3];
        _alpha = Color.alpha(col);
        Color.colorToHSV(col, _col);
    }
    


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // All geometry scales with half the smaller side. For a 400 by 300 view r is 150: the
        // center disc has radius 30, the hue ring spans 45 to 90, the outer bars span 105 to 150
        // (127.5 plus or minus 22.5), and margin is min(30/16, 12) = 1.875.
        _r = Math.min(w, h) * 0.5f;
        _innerRadius = _r * 0.2f;
        _hueRadius = _r * 0.45f;
        _barsRadius = _r * 0.85f;
        
        _margin = Math.min(_innerRadius / 16.0f, 12.0f);
        _hueThickness = _r * 0.3f;
        _barsThickness = _r * 0.3f;
        _x = w/2;
        // The center sits margin pixels above the view's middle.
        _y = h/2 - _margin;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        drawPicker(canvas);
    }
    
    /**
     * HSVToColor always yields alpha 255. In alpha mode that byte is masked off and replaced by
     * _alpha, so alpha 128 on pure red gives 0x80FF0000. Without alpha mode the color is returned
     * opaque.
     */
    public int getColor() {
        int col = Color.HSVToColor(_col);
        
        if (_showAlpha) {
            col &= 0x00ffffff;
            col += _alpha<<24;
        }
        return col;
    }
    
    /**
     * Paints in layers: first the trim backgrounds, then the colored rings and arcs, then the
     * trim-colored position markers. Angles are degrees clockwise from the positive x axis, the
     * same convention getTheta returns.
     */
    private void drawPicker(Canvas canvas) {
 
        Paint paint = new Paint();
        
        float[] hsv = new float[3];
        
        paint.setColor(_trimCol);
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        
        Paint pCol = new Paint();
        pCol.setColor(Color.HSVToColor(_col));
        pCol.setAlpha(_alpha);
        pCol.setAntiAlias(true);
        pCol.setStyle(Style.FILL);
        
        Paint checkerPaint = new Paint();
        Bitmap checkers =  BitmapCache.inst().getBitmap(R.drawable.canvas_checker);
        checkerPaint.setShader(new BitmapShader(checkers, TileMode.REPEAT, TileMode.REPEAT));
        checkerPaint.setStyle(Style.FILL);
        checkerPaint.setAntiAlias(true);        
        
        // The current color is drawn over a checker pattern so partial transparency shows; the
        // trim circle extends margin pixels beyond both.
        canvas.drawCircle(_x, _y, _innerRadius, paint);
        canvas.drawCircle(_x, _y, _innerRadius-_margin, checkerPaint);
        canvas.drawCircle(_x, _y, _innerRadius-_margin, pCol);
        
        
        paint.setStyle(Style.STROKE);
        // Stroke widened by two margins so the trim shows as a border margin wide on each side of
        // the ring; the bar backgrounds below also extend margin/4 degrees past each arc end.
        paint.setStrokeWidth(_hueThickness+_margin*2);
        canvas.drawCircle(_x, _y, _hueRadius, paint);
        
        paint.setStrokeWidth(_barsThickness+_margin*2);
        canvas.drawArc(
                new RectF(_x-_barsRadius, _y-_barsRadius, _x+_barsRadius, _y+_barsRadius), 
                -60.0f-_margin/4, 
                120.0f + _margin/2, 
                false, 
                paint);
        canvas.drawArc(
                new RectF(_x-_barsRadius, _y-_barsRadius, _x+_barsRadius, _y+_barsRadius), 
                120.0f-_margin/4, 
                120.0f + _margin/2, 
                false, 
                paint);
        if (_showAlpha) {
            paint.setColor(_trimCol);
            paint.setStrokeWidth(_barsThickness+_margin*2);
            canvas.drawArc(
                    new RectF(_x-_barsRadius, _y-_barsRadius, _x+_barsRadius, _y+_barsRadius), 
                    70.0f-_margin/4, 
                    40.0f + _margin/2, 
                    false, 
                    paint);
        }
        
        RectF hueBoundsRect = new RectF(_x-_hueRadius+1.0f, _y-_hueRadius+1.0f, _x+_hueRadius-1.0f, _y+_hueRadius-1.0f);
        Paint huePaint = new Paint();
        huePaint.setStrokeWidth(_hueThickness);
        huePaint.setStyle(Style.STROKE);
        huePaint.setAntiAlias(false);
        hsv[1] = _col[1];
        hsv[2] = _col[2];
        // Ninety segments of 5 degrees are drawn every 4 degrees, so neighbors overlap by one
        // degree and leave no gaps. Each uses the current saturation and value, so the ring shows
        // what each hue would look like.
        for (int angle=0; angle<360; angle+=4) {
            hsv[0] = angle;
            huePaint.setColor(Color.HSVToColor(hsv));
            canvas.drawArc(hueBoundsRect, angle, 5.0f, false, huePaint);
        }
        // Two one-degree trim arcs at hue+1 and hue-2 leave a two-degree gap centered on the
        // current hue; the other arcs mark their value the same way.
        canvas.drawArc(hueBoundsRect, _col[0]+1.0f, 1.0f, false, paint);
        canvas.drawArc(hueBoundsRect, _col[0]-2.0f, 1.0f, false, paint);
      
        RectF barBoundsRect = new RectF(_x-_barsRadius+1.0f, _y-_barsRadius+1.0f, _x+_barsRadius-1.0f, _y+_barsRadius-1.0f);
        
        
        // saturation range
        Paint satPaint = new Paint();
        for (int i=0; i<3; ++i) hsv[i] = _col[i];
        hsv[1] = 0.0f;
        int satStartCol = Color.HSVToColor(hsv);
        hsv[1] = 1.0f;
        int satEndCol = Color.HSVToColor(hsv);
        // SweepGradient positions are fractions of a full turn from angle 0, so 1/3 and 2/3 are
        // 120 and 240 degrees. The arc from 120 to 240 thus runs from saturation 0 to 1, matching
        // the touch mapping (theta-120)/120.
        satPaint.setShader(new SweepGradient(
                _x, _y, 
                new int[] {satStartCol, satStartCol, satEndCol, satEndCol}, 
                new float[] {0.0f, 1.0f/3.0f, 2.0f/3.0f, 1.0f}));
        satPaint.setStrokeWidth(_barsThickness);
        satPaint.setStyle(Style.STROKE);
        satPaint.setAntiAlias(true);
        
        canvas.drawArc(barBoundsRect, 120.0f, 120.0f, false, satPaint);
        
        // For saturation 0.5 the arcs sit at 181 and 178, centering the gap on 180 degrees.
        canvas.drawArc(barBoundsRect, 121+_col[1]*120, 1.0f, false, paint);
        canvas.drawArc(barBoundsRect, 118+_col[1]*120, 1.0f, false, paint);

        
        Paint lumPaint = new Paint();
        for (int i=0; i<3; ++i) hsv[i] = _col[i];
        hsv[2] = 0.0f;
        int lumStartCol = Color.HSVToColor(hsv);
        hsv[2] = 1.0f;
        int lumEndCol = Color.HSVToColor(hsv);
        hsv[2] = 0.5f;
        int lumCenterCol = Color.HSVToColor(hsv);
        // The value arc spans 300 through 0 to 60 degrees: value 0 at 5/6 (300), 0.5 at 0 and 1 at
        // 1/6 (60). The 0.5 color sits at both ends of the gradient so the wrap at 0 degrees is
        // seamless.
        lumPaint.setShader(new SweepGradient(
                _x, _y, 
                new int[] {lumCenterCol, lumEndCol, lumStartCol, lumCenterCol}, 
                new float[] {0.0f, 1.0f/6.0f, 5.0f/6.0f, 1.0f}));
        lumPaint.setStrokeWidth(_barsThickness);
        lumPaint.setStyle(Style.STROKE);
        lumPaint.setAntiAlias(true);
        
        canvas.drawArc(barBoundsRect, -60.0f, 120.0f, false, lumPaint);
        
        // Value 0.5 puts the arcs at 1 and -2, centering the gap on 0 degrees.
        canvas.drawArc(barBoundsRect, -59.0f + _col[2]*120, 1.0f, false, paint);
        canvas.drawArc(barBoundsRect, -62 + _col[2]*120, 1.0f, false, paint);
        
        // The alpha arc fills the 70 to 110 degree gap below the center, between the two bars; the
        // checker stroke is drawn first so it shows through the fading color.
        if (_showAlpha) {
            Paint alphaPaint = new Paint();
            int alphaStartCol = Color.HSVToColor(_col);
            int alphaEndCol = alphaStartCol;
            alphaEndCol &= 0x00ffffff;
                        
            alphaPaint.setStrokeWidth(_barsThickness);
            alphaPaint.setStyle(Style.STROKE);
            alphaPaint.setAntiAlias(true);

            checkerPaint.setStyle(Style.STROKE);
            checkerPaint.setStrokeWidth(_barsThickness);
            canvas.drawArc(barBoundsRect, 70.0f, 40.0f, false, checkerPaint);
            
            // 7/36 and 11/36 of a turn are 70 and 110 degrees: fully opaque at 70, fully
            // transparent at 110.
            alphaPaint.setShader(new SweepGradient(
                    _x, _y, 
                    new int[] {alphaStartCol, alphaStartCol, alphaEndCol, alphaEndCol}, 
                    new float[] {0.0f, 7.0f/36.0f, 11.0f/36.0f, 1.0f}));
            canvas.drawArc(barBoundsRect, 70.0f, 40.0f, false, alphaPaint);
            
            paint.setColor(Color.GRAY);
            
            // The marker is drawn in gray and the trim color restored afterwards; alpha 255
            // centers it at 70 degrees, alpha 0 at 110.
            canvas.drawArc(barBoundsRect, 69.0f + (255-_alpha)*40/255.0f, 1.0f, false, paint);
            canvas.drawArc(barBoundsRect, 71.0f + (255-_alpha)*40/255.0f, 1.0f, false, paint);
            paint.setColor(_trimCol);
        }
        
        
        // Text is dark on bright colors (value above 0.5) and light otherwise, so OK stays legible
        // on the center disc.
        if (_okMsg) {
            paint.setStyle(Style.FILL);
            paint.setTextAlign(Align.CENTER);
            paint.setTextSize(_innerRadius/2);
            if (_col[2] > 0.5) {
                paint.setColor(0xFF222222);
            } else {
                paint.setColor(0xFFDDDDDD);
            }
            canvas.drawText("OK", _x, _y + _innerRadius/6, paint);
        }
    }
    
    private Context     _context = null;
    
    private float   _x;
    private float   _y;
    private float   _r;
    private float   _margin;
    private float   _hueRadius;
    private float   _barsRadius;
    private float   _innerRadius;
    private float   _hueThickness;
    private float   _barsThickness;
    
    /**
     * Current color as hue 0..360 and saturation and value 0..1, the layout Color.HSVToColor
     * expects.
     */
    private float[] _col = new float[3];

    private int _trimCol = 0xFFFFFFFF;
 
    private boolean _okMsg = false;
    
    /**
     * Which control a drag edits; set on ACTION_DOWN and reset to DRAG_NOTHING on up or cancel.
     */
    private int _drag;
    private final static int DRAG_NOTHING = 0;
    private final static int DRAG_HUE = 1;
    private final static int DRAG_SAT = 2;
    private final static int DRAG_VAL = 3;
    private final static int DRAG_ALPHA = 4;
    
    /**
     * Alpha 0..255; edited and applied only when _showAlpha is true.
     */
    private int    _alpha;
    private boolean _showAlpha = false;
    
    private ColorPickerListener _listener = null;
    
    /**
     * Angle of a point around the center in degrees 0..360, clockwise on screen because y grows
     * downward; 57.29578 converts radians to degrees. For a point straight below the center atan2
     * gives pi/2, so the result is 90.
     */
    private float getTheta(float px, float py) {
        float dx = px - _x;
        float dy = py - _y;
        float d = (float)Math.sqrt(dx*dx + dy*dy);
        dx /= d;
        dy /= d;
        float theta = (float)Math.atan2(dy, dx) * 57.29578f;
        if (theta < 0) { theta = 360.0f + theta; }
        return theta;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ea = event.getAction();
        float x = event.getX();
        float y = event.getY();
        
        // distance selects the control and theta its value.
        float distance = (float)Math.sqrt((x - _x)*(x - _x) + (y - _y)*(y - _y));
        float theta = getTheta(x, y);
   
        boolean done = true;
        // Ending the gesture stops any drag, so later move events are ignored.
        if (ea == MotionEvent.ACTION_UP || ea == MotionEvent.ACTION_CANCEL){
            _drag = DRAG_NOTHING;
        } else if (ea == MotionEvent.ACTION_DOWN) {
            // Bands are tested from the inside out: center disc, hue ring (hue radius plus or
            // minus half its thickness), then the outer bars, where theta picks value, saturation
            // or alpha. Touches at unused angles of the bars band, such as 240 to 300 degrees,
            // start no drag. Every down event returns true, so the view keeps receiving the
            // gesture.
            if (distance < _innerRadius) {
                if (_listener != null) _listener.onColorPicked(getColor(), true);
            } else if (distance < _hueRadius+_hueThickness/2 && distance > _hueRadius-_hueThickness/2) {
                // are picking hue
                _col[0] = theta;
                _drag = DRAG_HUE;
                notifyColorChange();
            } else if (distance < _barsRadius+_barsThickness/2 && distance > _barsRadius-_barsThickness/2) {
                // lum arc
                if (theta > 300) {
                    // Worked values: theta 330 gives (330-300)/120 = 0.25, and theta 30 gives
                    // (30+60)/120 = 0.75.
                    _col[2] = (theta-300)/120.0f;
                    _drag = DRAG_VAL;
                    notifyColorChange();
                }
                if (theta < 60) {
                    _col[2] = (theta+60)/120.0f;
                    _drag = DRAG_VAL;
                    notifyColorChange();
                }

                // sat arc
                if (theta > 120 && theta < 240) {
                    _col[1] = (theta-120)/120.0f;
                    _drag = DRAG_SAT;
                    notifyColorChange();
                }
                if (_showAlpha && theta > 70 && theta < 110) {
                    // theta 90 gives 255 - (int)(0.5*255) = 255 - 127 = 128.
                    _alpha = 255-(int)(((theta-70)/40.0f)*255);
                    _drag = DRAG_ALPHA;
                    notifyColorChange();
                }
            }
            
        } else if (ea == MotionEvent.ACTION_MOVE) {
            // Only the control chosen on ACTION_DOWN is edited, with the angle clamped to that
            // control's arc, so the finger may leave the band and keep dragging. With no drag the
            // event is not consumed.
            switch(_drag) {
            case DRAG_NOTHING:
                return false;
                
            case DRAG_ALPHA:
                if (theta < 70) theta = 70;
                if (theta > 110) theta = 110;
                _alpha = 255-(int)(((theta-70)/40.0f)*255);
                break;
                
            case DRAG_HUE:
                // Hue takes the angle unclamped, anywhere in 0..360.
                _col[0] = theta;
                break;
                
            case DRAG_SAT:
                // Angles outside 120..240, including the right side, pin saturation at 0 or 1.
                if (theta <= 120) theta = 120;
                if (theta >= 240) theta = 240;
                _col[1] = (theta-120)/120.0f;
            
            break;
            
            case DRAG_VAL:
                // Angles in the gap left of the arc snap to an end: above 180 and below 300 snap
                // to 300 (value 0), between 60 and 180 snap to 60 (value 1). Exactly 180 matches
                // neither and leaves value unchanged.
                if (theta > 180 && theta < 300) theta = 300;
                if (theta < 180 && theta > 60) theta = 60;
                if (theta >= 300) _col[2] = (theta-300)/120.0f;
                if (theta <= 60) _col[2] = (theta+60)/120.0f;

            
            break;

            default:
                return false;
            }
            
            notifyColorChange();
            
        } else {
            // Other actions go to View's default handling.
            done = super.onTouchEvent(event);
        }
        return done;
     }

    /**
     * Redraws and reports the new ARGB color on every change, including each drag step, so
     * listeners get many calls per gesture.
     */
    private void notifyColorChange() {
        invalidate();
        if (_listener != null) _listener.onColorTouched(getColor());
    }
    

}
