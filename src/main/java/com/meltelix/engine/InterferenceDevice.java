/*
 * Draws interference marks that tie the current dab to earlier points of the same stroke. Each
 * call may pick older key points near the pen, and for each one it draws either scattered circles
 * or web lines toward a random spot on that point's segment. The Paint is built once from the
 * brush, or from a global blend-mode override, and recoloured only when the colour changes.
 */
package com.meltelix.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;

import com.meltelix.app.State;

import java.util.List;

public class InterferenceDevice {
	
	public static final int MODE_NONE = 0;
	public static final int MODE_SCATTER = 1;
 	public static final int MODE_WEB = 2;

 	private SBrush _br;
	private SConfig _conf;
	private int _prevColor;
	
	private Paint _paint;
    
	public InterferenceDevice(SConfig conf, SBrush b){
		
		_br = b;
		_conf = conf;
		
	    buildPaintCache();
	    
	}
	
    public void buildPaintCache(){
    
        int xferMode = _br.dabXferMode;

        // A global override mode, when one is set, replaces the brush's own transfer mode.
        if (State.inst().get_bparams().isAnyOverrideModeSet())
            xferMode = State.inst().get_bparams().getXferModeOverride();

        _paint = new Paint();
        _paint.setAntiAlias(_br.dabAntialiased);
        _paint.setXfermode(new PorterDuffXfermode(PDI.I2PD(xferMode)));
        // The change check in drawEffect starts from the new paint's own colour.
        _prevColor = _paint.getColor();
    }
    
	/**
	 * Does nothing unless the brush has an interference mode, and nothing until the stroke holds
	 * more than interfereDelay points.
	 */
	public void drawEffect(Canvas c, int color, float alpha, float x, float y, float r, StoredStroke history){
	
		if (_br.interfereMode==MODE_NONE) return;
		
		// Scales only the colour's alpha channel. With alpha 255 and a factor of 0.5, the result
		// is 127.
		int argb = Color.argb((int)(Color.alpha(color)*alpha), Color.red(color), Color.green(color), Color.blue(color));
		
		if (argb!=_prevColor){
			_prevColor = argb;
			_paint.setColor(argb);
		}
		
		List<StrokeKeyPoint> pts = history.getPoints();
		
		// Skips the newest interfereDelay + 1 points. With 10 points and a delay of 3, the scan
		// starts at index 6.
		int firstSKPIndex = (pts.size() - _br.interfereDelay) - 1;
		if (firstSKPIndex<0) return;

		// Compares squared distances, so no square root is taken per point. The radius scales with
		// the dab size r.
		float interfereDistanceSquared = 
			_br.interfereDistance*r*_br.interfereDistance*r;

		// A single density roll gates the whole scan for this dab.
		if (SRand.getRandomChanceOf(_br.interfereDensity)){
		
			// Stops at index 1 because each hit also reads the point before it.
			for (int i=firstSKPIndex; i>=1; i--){
				
				StrokeKeyPoint skp = pts.get(i);
				
				float distsquared = (skp.x-x)*(skp.x-x)+(skp.y-y)*(skp.y-y);
				if (distsquared<interfereDistanceSquared){
					boolean isDrawLine = SRand.getRandomChanceOf(interfereDistanceSquared/distsquared);
					if (isDrawLine){
						StrokeKeyPoint skp2 = pts.get(i-1);
						drawEffect(c,argb,x,y,r,skp,skp2);
					}
				}
			
			}
			
		}
		
	}
	
	/**
	 * Picks a random point along the segment between the two key points. Scatter draws one
	 * jittered circle of radius r/2 somewhere between the pen and that point. Web draws a straight
	 * line from the pen to it.
	 */
	private void drawEffect(Canvas c, int color, float x, float y, float r, StrokeKeyPoint skp1, StrokeKeyPoint skp2){
		
		float ax = skp1.x;
		float ay = skp1.y;
		float bx = skp2.x;
		float by = skp2.y;
		
		float d = SRand.getRandomFloat(0, 1);
		
		// work out the line co-ords:
		float cx = ax + (bx-ax)*d;
		float cy = ay + (by-ay)*d;
		
		// draw this
		switch(_br.interfereMode){
			case MODE_SCATTER:
				
				// random point between the current position and the line point
				d = SRand.getRandomFloat(0, 1);
				
				float xa = x + (cx-x)*d;
				float ya = y + (cy-y)*d;
				xa += SRand.rand0(r);
				ya += SRand.rand0(r);
				c.drawCircle(xa,ya,r/2,_paint);
				break;
			case MODE_WEB:
				c.drawLine(x,y,cx,cy,_paint);
				break;
		}
		
	}
	
}
