/*
 * Reads a colour from the document for a bristle. The source bitmap is fixed once at construction
 * from the brush's sampleMode: the current layer, the layer at the next index, or null in
 * full-document mode (or for any unmatched mode), so that lookups go through the document instead.
 * Each call then picks a sampling shape from samplePattern, and every read point is clamped inside
 * the document bounds.
 */
package com.meltelix.engine;

import android.graphics.Bitmap;

public class SamplerDevice {
	public static final int MODE_THISLAYER = 0;
	public static final int MODE_TRACING = 1;
	public static final int MODE_FULLDOC = 2;
	
	public static final int PATTERN_POINT = 0;
	public static final int PATTERN_FOURPOINTS = 1;
	public static final int PATTERN_LOOKAHEAD = 2;


	private Bitmap _bmp;
	private SBrush _br;
	private Doc _d;

	public SamplerDevice(SConfig c, SBrush b, Doc d) {
		_br = b;
		_d = d;

		initBitmap();
	}

	private void initBitmap() {
		switch (_br.sampleMode )
		{
		case MODE_THISLAYER:
			_bmp = _d.getCurrentLayer().get_Bitmap();
			break;


		case MODE_TRACING:
			// With 3 layers and current index 2, index 3 is out of range, so the current layer is
			// used.
			int underlayer = _d.get_currentLayer()+1;
			if (underlayer >= _d.getLayerList().size())
				underlayer = _d.get_currentLayer();

			_bmp = _d.getLayerAt(underlayer).get_Bitmap();
			break;

		case MODE_FULLDOC:
			_bmp = null;			
		}
	}

	public int getColorAt(float x, float y, float r, float heading)
	{
		int point;

		// sampling code here
		switch (_br.samplePattern)
		{
		case PATTERN_POINT:
			point = getPoint(x, y);	
			break;

		case PATTERN_FOURPOINTS:
			int dist = (int) r;
			int left = getPoint(x-dist, y);
			int right = getPoint(x+dist, y);
			int top = getPoint(x, y-dist);
			int bottom = getPoint(x, y+dist);

			point = ColorUtils.averageRGB(left, right, top, bottom, _br.sampleParam);
			break;

		case PATTERN_LOOKAHEAD:
			// Moves the sample point sampleParam*r ahead along the heading, so a larger
			// sampleParam reaches further in front of the brush.
			int ex = (int) (_br.sampleParam * r * Math.cos(heading * GeomUtils.D2R));
			int ey = (int) (_br.sampleParam * r * Math.sin(heading * GeomUtils.D2R));

			point = getPoint(x+ex, y+ey);
			break;

		default:

			point = getPoint(x, y);	
		}

		return point;
	}

	private int getPoint(float x, float y) {
		if (x<0) x = 0;
		if (x>=_d.get_cx()) x = _d.get_cx() - 1;
		if (y<0) y = 0;
		if (y>=_d.get_cy()) y = _d.get_cy() - 1;

		int color;

		if (_bmp!=null)
			color = _bmp.getPixel((int) x, (int) y);
		else
			color = _d.getPixelAt((int) x, (int) y);
		
		return color;
	}

}
