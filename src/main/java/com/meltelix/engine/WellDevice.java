package com.meltelix.engine;

import android.graphics.Color;

/**
 * The paint well of each bristle: the colour that bristle paints now. It starts as the bristle's
 * own colour, dries out with travelled distance (wellDryout), is pulled back toward the bristle's
 * colour on every dab (wellResat) and, in the sampled mode, picks up the colour under the bristle
 * (wellPickup), mixed by wellBlendMode.
 */
public class WellDevice {
	// wellMode values, in the order of the inkwell_modes array
	public final static int MODE_PLAIN = 0;
	public final static int MODE_NO_REFILL = 1;
	public final static int MODE_SAMPLED = 2;

	// wellBlendMode values, in the order of the inkwell_blend_modes array
	public final static int BLEND_SRCOVER = 0;
	public final static int BLEND_RGB = 1;
	public final static int BLEND_HSV = 2;

	/**
	 * Travelled distance that empties a well completely at wellDryout 1.
	 */
	public final static float DRYOUT_DISTANCE = 1000f;

	private SBrush _br;
	private Bristle[] _briss;
	private int[] _colors;
	private float[] _left; // paint left in each well, 1 = full; scales the colour's alpha
	private float[] _hsvA = new float[3];
	private float[] _hsvB = new float[3];

	public WellDevice(SConfig c, SBrush b, Bristle[] briss) {
		_br = b;
		_briss = briss;
		_colors = new int[briss.length];
		_left = new float[briss.length];
		for (int i = 0; i < briss.length; i++) {
			_colors[i] = briss[i].color;
			_left[i] = 1;
		}
	}

	public int getColor(int bristle) {
		int co = _colors[bristle];
		return Color.argb((int) (Color.alpha(co) * _left[bristle]), Color.red(co), Color.green(co), Color.blue(co));
	}

	/**
	 * Charged once per dab with the dab interval: the well empties by wellDryout per
	 * DRYOUT_DISTANCE travelled, then wellResat refills it and pulls its colour back toward the
	 * bristle's own colour (not in MODE_NO_REFILL).
	 */
	public void applyDistance(int bristle, float distance) {
		float left = _left[bristle] - _br.wellDryout * distance / DRYOUT_DISTANCE;
		if (left < 0) left = 0;
		if (_br.wellMode != MODE_NO_REFILL && _br.wellResat > 0) {
			float p = Math.min(1f, _br.wellResat);
			left += (1 - left) * p;
			_colors[bristle] = ColorUtils.proportionalRGBBlend(_colors[bristle], _briss[bristle].color, p);
		}
		_left[bristle] = left;
	}

	/**
	 * Picks the sampled colour (Bitmap.getPixel's un-premultiplied ARGB) up into the well.
	 */
	public void applyDab(int bristle, int sampled) {
		int co = _colors[bristle];
		float p = _br.wellPickup;
		switch (_br.wellBlendMode) {
		case BLEND_RGB:
			co = ColorUtils.proportionalRGBBlend(co, sampled, p);
			break;
		case BLEND_HSV:
			Color.colorToHSV(co, _hsvA);
			Color.colorToHSV(sampled, _hsvB);
			co = Color.HSVToColor(Color.alpha(co), ColorUtils.proportionalHSVBlend(_hsvA, _hsvB, p, false));
			break;
		default:
			// src-over: the sampled paint counts by its own coverage, so bare canvas adds nothing
			co = ColorUtils.proportionalRGBBlendFixedAlpha(co, sampled, p * Color.alpha(sampled) / 255f,
					Color.alpha(co));
			break;
		}
		_colors[bristle] = co;
	}
}
