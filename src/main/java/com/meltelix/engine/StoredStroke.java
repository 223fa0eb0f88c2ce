/*
 * Keeps the recent path of a stroke as key points, each carrying the running distance travelled.
 * addPoint drops any point closer than one unit to the last one, then trims the oldest points once
 * the running distance passes the maximum. Trimming and distance lookups both binary-search the
 * running distance, and getHead counts back from the newest point.
 */
package com.meltelix.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoredStroke {
	List<StrokeKeyPoint> _pts;
	SConfig _cfg;
	float _maxLen = 0;
	float _minInterval = 0;
	
	public StoredStroke(SConfig c) {
		_cfg = c;
		_pts = new ArrayList<StrokeKeyPoint>();

		_maxLen = 2500;
		_minInterval = 1;
	}
	
	public void addPoint(float ix, float iy, float inputPressure,
			float inputSize, float size, float alpha, int tool, float speed, long time) {
	
		// make new strokekeypoint with totaldist value
		StrokeKeyPoint kp = new StrokeKeyPoint(ix, iy, inputPressure,
				inputSize, size, alpha, tool, speed, time);

		if (_pts.size()>0) {
			StrokeKeyPoint prev = _pts.get(_pts.size()-1);
			
			float dist = _pts.get(_pts.size()-1).totaldist;

			float interval = (float) Math.sqrt((ix-prev.x)*(ix-prev.x)+(iy-prev.y)*(iy-prev.y));
			
			// one pixel minimum
			if (interval<_minInterval) return;
			
			// Example: the previous totaldist is 10 and the move is (3, 4), so the interval is 5
			// and this point gets 15.
			kp.totaldist = dist + interval; 
		}
		
		_pts.add(kp);
	
		// remove points if needed 
		if (_maxLen>0) prune(_maxLen);
	}
	
	public void setMaxLength(float len)
	{
		_maxLen = len;
	}
	
	public List<StrokeKeyPoint> getPoints()
	{
		return _pts;
	}
	
	// returns point head-n
	public StrokeKeyPoint getHead(int n) {
		// getHead(0) is the newest point; an n at or past the size yields the oldest point.
		return n>=_pts.size() ? _pts.get(0) : _pts.get(_pts.size()-n-1);
	}

	// returns point distance from end 
	public StrokeKeyPoint getByDistance(float dst) {
		return _pts.size()==0 ? null : _pts.get(getIdxByDistance(dst));
	}

	
	public int getIdxByDistance(float dst)
	{
		float dstFromStart = getLength() - dst;
		int idx = Collections.binarySearch(_pts, new StrokeKeyPoint(dstFromStart), new Comparator<StrokeKeyPoint>() {
			public int compare(StrokeKeyPoint a, StrokeKeyPoint b)
			{
				return (a.totaldist == b.totaldist ? 0 :
					   (a.totaldist < b.totaldist ? -1 :
		                1)); 
			}});
		
		// not found: use the insertion point
		if (idx < 0) idx = (idx * -1) -1;
		
		return idx;
	}

	// get length of history
	public float getLength() {
		return _pts.size()<2 ? 0 : _pts.get(_pts.size()-1).totaldist;
	}

	// remove elements at start of list until correct length has been reached
	public void prune(float dst) {
		if (_pts.size()==0) return;
		if (getLength()<=dst) return;
		
		// Example: with a running distance of 3000 and a limit of 2500, every point before the
		// first one whose totaldist is at least 500 is removed.
		int idx = getIdxByDistance(dst);
		if (idx>0)
		{
			_pts.subList(0,idx).clear();
		}
	}
}
