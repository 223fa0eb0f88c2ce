/*
 * Holds a drawing guide, which is either a circle or a line defined by a centre point and a guide
 * point, and snaps touch coordinates onto it. A touch snaps only when it lies within SNAP_DISTANCE
 * of the shape. Moving the centre carries the guide point with it, so the shape keeps its size.
 */
package com.meltelix.engine;

import android.graphics.PointF;

public class Guide {
	
	public static final int GUIDE_NONE = 0;
	public static final int GUIDE_CIRCLE = 1;
	public static final int GUIDE_LINE = 2;
	public static final int GUIDE_POINT = 3;
	
	private int _type = GUIDE_NONE;
	
	/**
	 * Snap tolerance, in the same units as the coordinates. It is also the offset of the hide
	 * button from the centre.
	 */
	public static final int SNAP_DISTANCE = 50;
	
	private float _centerx = 0.0f;
	private float _centery = 0.0f;
	
	private float _guidex = 0.0f;
	private float _guidey = 0.0f;
	
	public int get_type() {
		return _type;
	}
	
	public void set_type(int type){
		_type = type;
	}
	
	/**
	 * The guide point moves by the same delta as the centre. This keeps the circle radius and the
	 * line direction unchanged.
	 */
	public void setCenter(float x, float y){
		float dx = x - _centerx;
		float dy = y - _centery;
		
		_centerx = x;
		_centery = y;
		
		_guidex += dx;
		_guidey += dy;
	}
	
	public float getCenterX(){
		return _centerx;
	}
	
	public float getCenterY(){
		return _centery;
	}
	
	public float getHideButtonX(){
		return _centerx + SNAP_DISTANCE;
	}
	
	public float getHideButtonY(){
		return _centery;
	}
	
	public void setGuide(float x, float y){
		_guidex = x;
		_guidey = y;
	}
	
	public float getGuideX(){
		return _guidex;
	}
	
	public float getGuideY(){
		return _guidey;
	}
	
	public float getCircleRadius(){
		return getCircleRadius(_centerx, _centery, _guidex, _guidey);
	}
	
	/**
	 * With centre (0,0) and guide (100,0) as a circle of radius 100, a touch at (130,0) lies in
	 * the band (50,150) and snaps to (100,0). A line guide snaps onto the segment from centre to
	 * guide. For GUIDE_POINT and GUIDE_NONE the input comes back unchanged.
	 */
	public PointF getGuidedCoords(float x, float y){
		
		PointF pf = new PointF(x,y);
		
		switch (_type){
			case GUIDE_CIRCLE:
				if (isHitCircle(x,y,_centerx,_centery, getCircleRadius(_centerx,_centery,_guidex,_guidey), SNAP_DISTANCE))
					pf = GeomUtils.getClosestPointOnCircle(x, y, _centerx, _centery, getCircleRadius(_centerx,_centery,_guidex,_guidey));
				break;
			case GUIDE_LINE:
				if (isHitLine(x,y,_centerx,_centery, _guidex, _guidey, SNAP_DISTANCE))
					pf = GeomUtils.getClosestPointOnLine(x,y,_centerx,_centery, _guidex, _guidey);
				break;
		}
	
		return pf;
		
	}
	
	private float getCircleRadius(float x, float y, float cx, float cy){
		return GeomUtils.getDistance(x,y, cx, cy);
	}
	
	private boolean isHitCircle(float x, float y, float cx, float cy, float r, float d){
		float dist = GeomUtils.getDistance(x, y, cx, cy);
		// Both band edges are exclusive, so a distance of exactly r ± d does not snap.
		if (dist>r-d && dist<r+d) return true;
		else return false;
	}
	
	private boolean isHitLine(float x, float y, float cx, float cy, float gx, float gy, float d){
		float dist = GeomUtils.getDistanceFromLine(x,y,cx,cy, gx, gy);
		if (Math.abs(dist)<d) return true;
		else return false;
	}
	
}
