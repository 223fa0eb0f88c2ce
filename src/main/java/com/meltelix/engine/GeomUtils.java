/*
 * Static 2D helpers in degrees and screen coordinates: distances, nearest points on a segment or
 * circle, polar angles, rotation about a pivot, arc tests, and reflection across y = mx + b.
 * Angles are measured from +x toward +y, which points down on an Android canvas. The draw helpers
 * place points with the same polar formula and paint them on the given Canvas.
 */
package com.meltelix.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class GeomUtils {
	
	/**
	 * Degrees-to-radians factor, pi/180, used by every trigonometric helper here.
	 */
	public static final float D2R = 0.017453292f;

	public static float getDistance(float b1x, float b1y, float b2x, float b2y){
		return (float)Math.sqrt((b2x-b1x)*(b2x-b1x)+(b2y-b1y)*(b2y-b1y));
	}
	
	public static float getDistanceFromLine(float x, float y, float ax, float ay, float bx, float by){
	    PointF cp = GeomUtils.getClosestPointOnLine(x, y, ax, ay, bx, by);
	    return GeomUtils.getDistance(x, y, cp.x, cp.y);
	    
	}	
	
	/**
	 * Projects p onto the infinite line to get the parameter r, then clamps to the segment ends.
	 * For a=(0,0), b=(10,0), p=(4,3): r = 40/100 = 0.4, giving (4,0). For p=(15,3), r = 1.5, which
	 * returns b.
	 */
	public static PointF getClosestPointOnLine(float px, float py, float ax, float ay, float bx, float by){
	    // degenerate line: both ends coincide
	    if (bx-ax==0 && by-ay==0) return new PointF(ax, ay);

	    float r_numerator = (px-ax)*(bx-ax) + (py-ay)*(by-ay);
	    float r_denomenator = (bx-ax)*(bx-ax) + (by-ay)*(by-ay);
	    float r = r_numerator/r_denomenator;
	    float cx = ax + r*(bx-ax);
	    float cy = ay + r*(by-ay);

	    if (r<0) return new PointF(ax, ay);
	    if (r>1) return new PointF(bx, by);
	    else return new PointF(cx, cy);
		
	}
	
	/**
	 * Pulls the vector from the point to the centre to length r and steps back from the centre
	 * along it. For centre (0,0), r 5 and point (10,0), the offset becomes (-5,0), giving (5,0).
	 */
	public static PointF getClosestPointOnCircle(float x, float y, float circleX, float circleY, float r){
	    float dist = GeomUtils.getDistance(x, y, circleX, circleY);
	    
	    float offx = (circleX-x);
	    float offy = (circleY-y);
	    
	    offx = offx * (r/dist);
	    offy = offy * (r/dist);
	    
	    return new PointF(circleX - offx, circleY - offy);
	}
	
		/**
		 * Returns the direction from (bx,by) to (x,y) in degrees, in the range [0,360).
		 */
		public static float getTheta(float bx, float by, float x, float y){
		
		float dx = x-bx;
		float dy = y-by;
		
		float dlen = (float)Math.sqrt(dx*dx+dy*dy);
		float vx = dx/dlen;
		float vy = dy/dlen;
		
		// 57.29578 is 180/pi, so atan2's radians become degrees in (-180,180].
		float theta = 57.29578f*(float)Math.atan2(vy, vx);
		
		// Shifts negative angles up by 360, so -90 becomes 270.
		if (theta<0) theta += 360;
		return theta;
		
	}
	
	/**
	 * Draws the part of the ray at angle theta that lies between radius r1 and radius r2 from the
	 * base point.
	 */
	public static void drawRadial(float bx, float by, float theta, float r1, float r2, Canvas c, Paint p){
		
		float endx = (float)(bx+r2*Math.cos(D2R*theta));
		float endy = (float)(by+r2*Math.sin(D2R*theta));
		
		float startx = (float)(bx+r1*Math.cos(D2R*theta));
		float starty = (float)(by+r1*Math.sin(D2R*theta));
		
		c.drawLine(startx, starty, endx, endy, p);
		
	}
	
	public static float getCircumferenceX(float bx, float by, float theta, float r){
		return (float)(bx+r*Math.cos(D2R*theta));
	}
	public static float getCircumferenceY(float bx, float by, float theta, float r){
		return (float)(by+r*Math.sin(D2R*theta));
	}
	

	public static void drawRadialCircle(float bx, float by, float theta, float r, float size, Canvas c, Paint p){
		
		float endx = (float)(bx+r*Math.cos(D2R*theta));
		float endy = (float)(by+r*Math.sin(D2R*theta));
		
		c.drawCircle(endx, endy, size, p);
		
	}	
	
	/**
	 * Translates to the pivot, applies the standard rotation matrix, then translates back. output
	 * must hold at least two elements: x goes in [0] and y in [1].
	 */
	public static void rotate(float bx, float by, float x, float y, float degrees, float[] output){
	
		float sin = (float)Math.sin(degrees*D2R);
		float cos = (float)Math.cos(degrees*D2R);
		
		x-=bx;
		y-=by;
		
		output[0] = x*cos-y*sin;
		output[1] = x*sin+y*cos;
		
		output[0]+=bx;
		output[1]+=by;
		
	}

	/**
	 * Returns only the x part of rotate(), so that no array is needed.
	 */
	public static float rotateX(float bx, float by, float x, float y, float deg){
	
		float sin = (float)Math.sin(deg*D2R);
		float cos = (float)Math.cos(deg*D2R);
		
		x-=bx;
		y-=by;
		
		float outputX = x*cos-y*sin;
		
		outputX+=bx;
		
		return outputX;
		
	}

	public static float rotateY(float bx, float by, float x, float y, float deg){
	
		float sin = (float)Math.sin(deg*D2R);
		float cos = (float)Math.cos(deg*D2R);
		
		x-=bx;
		y-=by;
		
		float outputY = x*sin+y*cos;
		
		outputY+=by;
		
		return outputY;
		
	}
	
	/**
	 * Wraps the signed difference into [-180,180] before taking the magnitude. For a=350 and b=10,
	 * t = -340, which becomes 20.
	 */
	public static float angleDifference(float a, float b){
		float t = b-a;
		if (t>180) t-=360;
		if (t<-180) t+=360;
		return Math.abs(t);
	}
	
	/**
	 * Tests a against the arc starting at first and spanning len degrees. When the arc passes 360,
	 * the test splits into two ranges. For first 300 and len 90 the arc ends at 30, so 10 is
	 * inside and 200 is not.
	 */
	public static boolean isAngleWithin(float first, float len, float a){
		
		boolean inBounds = false;
		
		if (first+len<=360){
			
			if (a>=(first) 
				&& a<=(first+len)) inBounds = true;
			
		} else {
			if (a>=(first)
				|| a<(first+len-360)) inBounds = true;
		}		
		
		return inBounds;
		
	}
	
	/**
	 * Finds the x of the foot of the perpendicular to y = mx + b, then doubles it past the point.
	 * With m=0 and b=0, x is unchanged.
	 */
	public static float getReflectedX(float x, float y, float m, float b){
		float xReflect = ((y-b)*m + x)/(1+m*m);
		xReflect = 2*xReflect-x;
		return xReflect;
	}
	
	/**
	 * Uses the same foot x, mapped onto the line, to mirror y. With m=0 and b=0 this gives -y.
	 */
	public static float getReflectedY(float x, float y, float m, float b){
		float xReflect = ((y-b)*m + x)/(1+m*m);
		float yReflect = 2*xReflect*m - y + 2*b;
		return yReflect;
	}	
	
}
