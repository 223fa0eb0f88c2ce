/*
 * Builds the bristle array for an SBrush once, in the constructor: a single bristle when
 * bristleCount is below 2, fixed or random circular layouts in round mode, or a vertical line in
 * any other mode. Each bristle gets a jittered offset in brush-relative units, a size factor from
 * getDefaultBristleSizeFactor scaled by random variation, and a color picked by the brush's color
 * mode from ColorParams. getBristleGeom then turns one bristle into canvas x, y and radius for a
 * given brush centre, size and rotation. The SConfig argument is not read.
 */
package com.meltelix.engine;

import android.graphics.Color;

/**
 *  a bristleDevice provides the x/y positions of bristles, colors
 *  and basically a set of quasi-2d bristles to plot with.
 *  Depending on the bristle-mode, the number, position, color,
 *  of the bristles will vary.
 *
 *
 */

public class BristleDevice {
	public final static int MODE_ROUND = 0;
	public final static int MODE_RAKE = 1;

    /**
     * Slots of the caller's output array that getBristleGeom fills.
     */
    public final static int GEOM_X = 0;
    public final static int GEOM_Y = 1;
    public final static int GEOM_R = 2;

    public final static int COLORMODE_FLAT = 0;
    public final static int COLORMODE_SWEEP = 1;
    public final static int COLORMODE_JITTER = 2;
    public final static int COLORMODE_SWEEP_RAINBOW = 3;
    public final static int COLORMODE_HILO = 4;




	private Bristle[] _briss;
	private SBrush _br;
    private ColorParams _cp;


	public BristleDevice(SConfig c, SBrush b, ColorParams cp) {
		_br = b;
        _cp = cp;

		// Counts of 0 or 1 both give exactly one bristle.
		if(_br.bristleCount<2)
			makeSingleBristle();
		else if(_br.bristleMode == MODE_ROUND)
			makeRoundBristles();
        else
			makeRakeBristles();



	}


	public Bristle[] getBristles()	{
		return _briss;
	}





	// these are bristle positions relative to the origin to the brush itself
	//  -1==left, +1 == right in xoffs
	//  -1 == top, +1 == bottom in yoffs


	private void makeRoundBristles() {
		// Indexed by count minus 2, so row k holds k+2 positions; only counts 2 to 7 read it.
		float bristleplace [][][] = new float[][][]{
				// 2 bristles
			{
				{ -0.5f, 0f},
				{0.5f, 0f}
			},
				// 3
			{
			 	{-0.3f, 0.2f},
				{0.3f, 0.2f},
			 	{0.0f,   -0.4f}
		    },
				// 4
			{
				{-0.5f, 0},
				{0.5f, 0},
				{0.0f, 0.5f},
				{0.0f, -0.5f}
			},
			// 5
			{
				{-0.5f, 0},
				{0.5f, 0},
				{0.0f, 0.5f},
				{0.0f, -0.5f},
				{0.0f, 0.0f}
			},
			// 6
			{
				{-0.5f, 0},
				{0.5f, 0},
				{-0.3f, -0.4f},
				{0.3f, -0.4f},
				{-0.3f, 0.4f},
				{0.3f, 0.4f}
			},
			// 7

			{
				{-0.5f, 0},
				{0.5f, 0},
				{-0.35f, -0.45f},
				{0.35f, -0.45f},
				{-0.35f, 0.45f},
				{0.35f, 0.45f},
				{0.0f, 0.0f} // add center
			}
		};

		int count = _br.bristleCount;
		_briss = new Bristle[count];

		if(count<8) {
			// For example, count 5 picks row 3: four points on the axes plus one at the centre.
			float bp[][] = bristleplace[count - 2];
			for (int i = 0; i<bp.length; i++) {
				_briss[i] = new Bristle();
				_briss[i].xoffs = (bp[i][0] + SRand.rand0(_br.bristlePositionVary));
				_briss[i].yoffs = (bp[i][1] + SRand.rand0(_br.bristlePositionVary));
				_briss[i].sizefactor = getDefaultBristleSizeFactor() * SRand.rand1(_br.bristleSizeVary);
				_briss[i].color = getBristleColor(i, count);
				_briss[i].alpha = Color.alpha(_briss[i].color);
			}
		} else {
			// bigger bristle counts just choose random positions
			for (int i = 0; i < count; i++) {
				_briss[i] = new Bristle();

				// The base radius grows with the index; with count 10, bristle 3 sits near 0.3
				// before jitter, so bristles run from the centre out to just under 1.
				float dist = (float)i/count + SRand.rand0(_br.bristlePositionVary);
				// Theta spans the whole circle, so bristles fall on every side of the centre.
				float theta = SRand.getRandomFloat(0,(float)(2*Math.PI));
				_briss[i].xoffs = (float)Math.sin(theta)*dist;
                _briss[i].yoffs = (float)Math.cos(theta)*dist;
				
				
				_briss[i].sizefactor = getDefaultBristleSizeFactor() * SRand.rand1(_br.bristleSizeVary);
				_briss[i].color = getBristleColor(i, count);
				_briss[i].alpha = Color.alpha(_briss[i].color);
			}

		}
		
	}

	// rake bristles are spread along the y axis, from -0.5 upwards
	private void makeRakeBristles() {
		int count = _br.bristleCount;
		_briss = new Bristle[count];
		for(int i=0; i<count ; i++) {
			_briss[i] = new Bristle();
			_briss[i].xoffs = 0 + SRand.rand0(_br.bristlePositionVary);
			// With count 4 the base yoffs values are -0.5, -0.25, 0 and 0.25, so the top of the
			// rake is left of +0.5.
			_briss[i].yoffs = (-0.5f + (float)i/count) + SRand.rand0(_br.bristlePositionVary);
			_briss[i].sizefactor = getDefaultBristleSizeFactor() * SRand.rand1(_br.bristleSizeVary);
			_briss[i].color = getBristleColor(i, count);
			_briss[i].alpha = Color.alpha(_briss[i].color);
		}
	}

	/**
	 * Keeps the default offset 0,0 and size factor 1 with no random variation, so the bristle sits
	 * exactly on the brush centre.
	 */
	private void makeSingleBristle() {
		_briss = new Bristle[1];
			_briss[0] = new Bristle();
			 _briss[0].color = getBristleColor(0,1);
			 _briss[0].alpha = Color.alpha(_briss[0].color);
	}

    private int getBristleColor(int bristleID, int bristleCount) {
		int c = Color.BLACK;
        // Unknown modes fall through to the flat current color.
        switch(_br.bristleColorMode) {
            case COLORMODE_FLAT:
            default: {
                c = _cp.getCurrentColor();
            }
				break;
				
            case  COLORMODE_JITTER:
                c = ColorUtils.generalJitter(_cp.getCurrentColor(), _br.bristleColorVary);
                break;

            case COLORMODE_HILO: {
				int cur = _cp.getCurrentColor();

				// Bristles 2 and 5 get a highlight, while 4, 7, 9 and 12 get a luminance factor
				// between 0.9 and 1.1; all others keep the current color, so a 3-bristle brush
				// highlights only bristle 2.
				if(bristleID==2 || bristleID==5)
					c = ColorUtils.getHilite(cur, (int)SRand.getRandomFloat(20,50));
				else if(bristleID==4	 ||
						bristleID==7 ||
						bristleID==9 ||
						bristleID==12)
					c = ColorUtils.changeLum(cur,SRand.getRandomFloat(0.9f,1.1f));
				else 
					c = cur;

			}
				break;

            case COLORMODE_SWEEP_RAINBOW:

                // The sweep position is the index fraction, so bristle 2 of 4 samples near 0.5.
                c = _cp.getSweepColorAt((float)bristleID/bristleCount + SRand.rand0(_br.bristleColorVary));

                break;

            case COLORMODE_SWEEP:
            {
                // Every bristle samples around the middle of the sweep and varies only by the
                // random term.
                float pos = .5f +  SRand.rand0(_br.bristleColorVary);

                c = _cp.getSweepColorAt(pos);
            }
                break;
        }

		return c;
	}

	/**
	 * Negating yoffs mirrors the layout vertically; calling this twice restores it.
	 */
	public void flip() {
		for(int i=0 ; i < _briss.length ; i++) {
			_briss[i].yoffs  *= -1f;
		}
	}


	/**
	 * Offsets are scaled by size and added to the centre, so xoffs 0.5 with size 20 at x 100 gives
	 * 110; the result is then rotated about the centre by attitude.
	 */
	public void getBristleGeom(int bristleNum, float x, float y, float size, float attitude, float[] ret) {
		ret[GEOM_X] = _briss[bristleNum].xoffs * size + x;
		ret[GEOM_Y] = _briss[bristleNum].yoffs * size + y;



		// A lone bristle sits at the centre, so rotating it would change nothing.
		if(attitude != 0 && _briss.length > 1) {
			GeomUtils.rotate(x,y,ret[GEOM_X], ret[GEOM_Y], attitude, ret);
		}


		ret[GEOM_R] = _briss[bristleNum].sizefactor * size;
		// prevent from getting too tiny
		if(ret[GEOM_R]  < 2) {
			// For example, sizefactor 0.05 with size 20 gives radius 1, which is raised to 2.
			ret[GEOM_R]  = 2;
		}


	}

	/**
	 * The share per bristle shrinks as bristleCount grows, and round mode gets twice the rake
	 * share for the same count.
	 */
	public float getDefaultBristleSizeFactor() {
		float sf;
		if(_br.bristleCount<2)
			sf = 1;
		else {
			switch (_br.bristleMode) {
				case MODE_ROUND:
					sf = (_br.bristleSizeFactor * 2) / _br.bristleCount;
					break;
				case MODE_RAKE:
					sf = (_br.bristleSizeFactor) / _br.bristleCount;
					break;
				default:
					sf = (_br.bristleSizeFactor) / _br.bristleCount;
					break;
			}
		}

		return sf;
	}
}
