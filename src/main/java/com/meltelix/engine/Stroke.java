package com.meltelix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.util.List;

/**
 * Renders one stroke onto the layer bitmap that is current at construction, spacing dabs along
 * each segment and carrying leftover distance between segments.
 */
public class Stroke {
	/**
	 * Mutable and static, so a change affects only strokes created afterwards.
	 */
	public static float MAX_HISTORY_LENGTH = 2000;
	SBrush _b;
	ColorParams _cp;
	float _totalDistance;

	Doc _d;
	Canvas _canvas;
	Bitmap _bmp;
	StoredStroke _history;	
	IntensityDevice _intensity;
	BristleDevice _bristles;
	DabDevice _dabber;
	WellDevice _well;
	SamplerDevice _sampler;
	EnvelopeDevice _envelope;
	InterferenceDevice _interference;


	float _lastStrokeX, _lastStrokeY, _lastSize, _lastAlpha, _lastVelocity, _lastHeading, _spare;
	float _lastInputPressure, _lastInputSize;
	int _lastToolType;

	boolean _didWeDrawAnythingSoFar;
	
	private float[] _brissGeom; // just use  this over & over
	
	SConfig _settings;
	
	public Stroke(SBrush brush, SConfig s, ColorParams colors, Doc d) {
		_settings = s;
		_b = brush;
		_cp = colors;
		_didWeDrawAnythingSoFar = false;
		_brissGeom = new float[3];
		_totalDistance = 0;
		_d = d;
		_canvas = new Canvas();
		_bmp = _d.getCurrentLayer().get_Bitmap();
		_canvas.setBitmap(_bmp);

		// create history
		_history = new StoredStroke(s);
		_history.setMaxLength(MAX_HISTORY_LENGTH);

		// create devices
		_intensity = new IntensityDevice(_settings, brush);
		_bristles = new BristleDevice(_settings, brush, colors);
		_dabber = new DabDevice(_settings, brush, _bristles.getBristles());
		_well = new WellDevice(_settings, brush, _bristles.getBristles());
		_sampler = new SamplerDevice(_settings, brush, _d);
		_envelope = new EnvelopeDevice(_settings, brush);
		_interference = new InterferenceDevice(_settings, brush);
	}
	
	// replays a stored stroke offset by x, y
	public void drawStoredStroke(StoredStroke ss, int x, int y)
	{
		// Replay passes velocity 0 and never forces a dab, so speed-based effects play no part.
		List<StrokeKeyPoint> pts = ss.getPoints();
		if (pts.size()>=1)
		{
			StrokeKeyPoint ep = pts.get(0);
			beginStroke(x+ep.x,y+ep.y, ep.inputPressure, ep.inputSize, ep.tool);
			for (int i=1;i<pts.size();i++) 
			{
				StrokeKeyPoint ep1 = pts.get(i);
				strokeSegment(x+ep1.x, y+ep1.y, ep1.inputPressure, ep1.inputSize, ep1.tool, 0, false);
			}
			endStroke();
		}
	}

	public void beginStroke(float x, float y, float inputPressure, float inputSize, int toolType) {
		// initialize values ready for first use later
		_lastStrokeX = x;
		_lastStrokeY = y; 
		_lastToolType = toolType;
		
		_spare = 0;
		_lastVelocity = 0;
		_lastInputSize = inputSize;
		_lastInputPressure = inputPressure;

		_lastSize = _intensity.getSize(inputPressure, inputSize, 0, toolType) * _envelope.getSizeFactor(_totalDistance);
		_lastAlpha = _intensity.getAlpha(_cp.getCurrentColor(), inputPressure, inputSize, 0, toolType) * _envelope.getAlphaFactor(_totalDistance);
		
		// No heading yet, since no segment has been drawn.
		_lastHeading = Float.NaN;
		_history.addPoint(x, y, inputPressure, inputSize, _lastSize, _lastAlpha, toolType, 0, 0);
		Log.i("sp", "begin stroke");
	}

	public void strokeSegment(float ix, float iy, float inputPressure,
			float inputSize, int toolType, float velocity, 
			boolean forceExactlyOneDab) {
		_d.setDirty(true);

		_lastInputSize = inputSize;
		_lastInputPressure = inputPressure;

		// Smooths speed. For example, previous 4 and new 8 give 6.
		velocity = (_lastVelocity + velocity)/2.0f;
		_lastVelocity = velocity;
		
		// calculate the movement since the last point
		float dx = ix-_lastStrokeX;
		float dy = iy-_lastStrokeY;

		float segLen = (float) Math.sqrt((dx*dx) + (dy*dy));

		// no movement and no forced dab, nothing to do
		if (segLen == 0 && !forceExactlyOneDab) return;

		// Counted before the envelope lookup, so the envelope sees distance including this
		// segment.
		_totalDistance += segLen;

		float heading = GeomUtils.getTheta(_lastStrokeX, _lastStrokeY, ix, iy);

		// actual size and alpha are "calculated" from here on in
		float realSize = _intensity.getSize(inputPressure, inputSize, velocity, toolType) * _envelope.getSizeFactor(_totalDistance);
		float realAlpha = _intensity.getAlpha(_cp.getCurrentColor(), inputPressure, inputSize, velocity, toolType) * _envelope.getAlphaFactor(_totalDistance);

		// be accurate with history, fold in velocity
		_history.addPoint(ix, iy, inputPressure, inputSize, realSize, realAlpha, toolType, velocity, 0);

		// if bristle flip on and the stroke angle has changed enough
		if (_b.bristleFlip && (GeomUtils.angleDifference(heading, _lastHeading) > 45))
		{
			_bristles.flip();
		}

		// nothing visible to draw; the next segment starts from here
		if (realSize==0 || realAlpha==0)
		{
			_lastStrokeX = ix;
			_lastStrokeY = iy;
			return; 	
		}

		int numDabs;
		float absoluteInterval;
		float inc;

		if (forceExactlyOneDab)
		{
			numDabs = 1;
			// Tiny non-zero length avoids dividing by zero below. inc 0 puts the dab at the last
			// point.
			segLen = .0001f;
			absoluteInterval = .0001f;
			dx = 0;
			dy= 0;
			inc=0;
			heading = 0;

		}
		else
		{
			float dabInterval = _b.dabInterval;
			float proportionalInterval = dabInterval
					* _bristles.getDefaultBristleSizeFactor()
					* (_b.wideDabInterval ? 10 : 1); 

			// Interval grows with the average dab size. For example, sizes 10 and 20 with
			// dabInterval 1 and a bristle factor 0.8 give 12.
			absoluteInterval = ((_lastSize+realSize)*proportionalInterval)/2;

			// minimum interval
			if (absoluteInterval < .03f) absoluteInterval = .03f;

			// Fraction of the segment where the first dab lands. For example, interval 12, spare 4
			// and segLen 20 give 0.4.
			inc = (absoluteInterval-_spare)/segLen;

			if (Float.isNaN(_spare)) // reset a NaN spare so placement starts from 0
			{
				_spare = 0;
			}

			// don't have enough to draw one
			if (_spare+segLen < absoluteInterval)
			{
				// Carries the travelled distance forward until a full interval accumulates.
				_spare = _spare + segLen;

				_lastStrokeX = ix;
				_lastStrokeY = iy;
				_lastSize = realSize;
				_lastAlpha = realAlpha;

				return;
			}
			// With the example above, (4+20)/12 gives 2 dabs.
			numDabs = (int) ((_spare+segLen)/absoluteInterval);
		}

		Log.i("sp", "numDabs "+numDabs);

		if (numDabs<1)
			return;
 
		float x[] = new float[numDabs];
		float y[] = new float[numDabs];		
		float alpha[] = new float[numDabs];
		float size[] = new float[numDabs];

		for (int i=0;i<numDabs;i++)
		{
			// Dabs then land at 0.4 and 1.0 of the segment.
			if (i>0) inc = inc+(absoluteInterval/segLen); // 2nd and further dabs are spaced by the interval

			x[i] = _lastStrokeX + (dx*inc);
			y[i] = _lastStrokeY + (dy*inc);
			// Interpolates alpha and size linearly from the previous segment end to this one.
			alpha[i] = (realAlpha*inc) + (_lastAlpha*(1-inc));

			if (_b.trackScaleAlpha) // scale alpha by the dab interval
				alpha[i] *= (_b.dabInterval*1.5);

			if (alpha[i]>1.0f) alpha[i] = 1.0f;

			size[i] = (realSize*inc) + (_lastSize*(1-inc));

			// After the last dab this is the distance from it to the segment end, which the next
			// segment starts from.
			_spare = (1-inc)*segLen; 
		}

		Bristle[] briss = _bristles.getBristles();
		drawSegment(briss, x, y, alpha, size, velocity, heading, absoluteInterval);

		_lastStrokeX = ix;
		_lastStrokeY = iy;
		_lastSize = realSize;
		_lastAlpha = realAlpha;
		// Heading updates only when dabs are drawn.
		_lastHeading = heading;

		_didWeDrawAnythingSoFar = true;
	}

	private void drawSegment(Bristle[] briss, float[] x, float[] y,
			float alpha[], float size[], float speed, float heading, float interval) {
		
		Canvas c = _canvas; // save reference to prevent keep falling back to classwide field

		int brisses=briss.length;

		float attitude = _intensity.getAttitude(heading);
		// Interference uses the colour of bristle 0.
		int interColor = _well.getColor(0);
		
		for (int i=0;i<x.length;i++)
		{
			float ix = x[i];
			float iy = y[i];
			float is = size[i];
			float ialpha = alpha[i];

			// do nothing if jitter 0
			if (_b.posJitter != 0)
			{
				// Offset scales with dab size. For example, posJitter 0.5 and size 10 give up to
				// ±5.
				ix += SRand.rand0(_b.posJitter)* size[i];
				iy += SRand.rand0(_b.posJitter)* size[i];
			}

			// do nothing if jitter 0
			if (_b.sizeJitter != 0)
			{
				is *= SRand.rand1(_b.sizeJitter);
			}

			
			_interference.drawEffect(c, interColor, ialpha, ix, iy,
					is, _history);

			for (int j=0;j<brisses;j++)
			{
				_bristles.getBristleGeom(j, ix, iy, is, attitude, _brissGeom); 
				float bx = _brissGeom[BristleDevice.GEOM_X];
				float by = _brissGeom[BristleDevice.GEOM_Y];
				float bs = _brissGeom[BristleDevice.GEOM_R];					

				// Every bristle's well is charged the dab interval once per dab.
				_well.applyDistance(j, interval);

				// in sampled well mode, pick up the color under the bristle
				if (_b.wellMode == WellDevice.MODE_SAMPLED && (bx>0) && (by>0) && (bx<_bmp.getWidth()) && (by<_bmp.getHeight()))
				{
					int sampledcolor = _sampler.getColorAt(bx, by, bs, heading);
					_well.applyDab(j, sampledcolor);
				}

				int co = _well.getColor(j);

				if (_b.lumJitter != 0) co = ColorUtils.lumJitter(co, _b.lumJitter);
				if (_b.hueJitter != 0) co = ColorUtils.hueJitter(co, _b.hueJitter);

				_dabber.drawDab(c, co, ialpha, bx, by, bs, j, speed, heading, _history);
			}
		}
	}


	public void endStroke()
	{	
		// A tap with no movement still leaves one dab at the last position.
		if (!_didWeDrawAnythingSoFar)
		{
			// force one dab right there, so single touches still leave a mark
			strokeSegment(_lastStrokeX, _lastStrokeY, _lastInputPressure, _lastInputSize, _lastToolType, 0, true); 
		}
	}


}
