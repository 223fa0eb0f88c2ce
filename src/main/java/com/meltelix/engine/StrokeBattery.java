package com.meltelix.engine;

import android.graphics.PointF;

/**
 * Paints one input stroke as several strokes, one per symmetric copy about the guide's centre.
 * Symmetry codes: 0 none, 1 top-bottom mirror, 2 left-right mirror, 3 both mirrors, 8, 9 and 10
 * two, four and six copies turned about the centre. With a circle or line guide each input point
 * is snapped to the guide first.
 */
public class StrokeBattery {
	private Stroke[] _strokes;
	private int _symmetry;
	private Guide _guide;
	private float[] _pt = new float[2];

	public StrokeBattery(SBrush brush, SConfig s, ColorParams colors, Doc d, int symmetry, Guide g) {
		_symmetry = symmetry;
		_guide = g;
		_strokes = new Stroke[getCopies()];
		for (int i = 0; i < _strokes.length; i++)
			_strokes[i] = new Stroke(brush, s, colors, d);
	}

	private int getCopies() {
		switch (_symmetry) {
		case 1:
		case 2:
		case 8:
			return 2;
		case 3:
		case 9:
			return 4;
		case 10:
			return 6;
		default:
			return 1;
		}
	}

	// puts the position of copy n of (x, y) into _pt
	private void place(int n, float x, float y) {
		float cx = _guide.getCenterX();
		float cy = _guide.getCenterY();
		_pt[0] = x;
		_pt[1] = y;
		if (_symmetry >= 8) {
			GeomUtils.rotate(cx, cy, x, y, n * 360f / _strokes.length, _pt);
			return;
		}
		// copy 1 of mode 2 and the odd copies of mode 3 mirror left-right, the same sense as
		// Doc.reflectDoc(true); copy 1 of mode 1 and copies 2 and 3 of mode 3 mirror top-bottom
		if ((_symmetry == 2 && n == 1) || (_symmetry == 3 && (n & 1) != 0))
			_pt[0] = 2 * cx - x;
		if ((_symmetry == 1 && n == 1) || (_symmetry == 3 && (n & 2) != 0))
			_pt[1] = 2 * cy - y;
	}

	private PointF guided(float x, float y) {
		if (_guide.get_type() == Guide.GUIDE_CIRCLE || _guide.get_type() == Guide.GUIDE_LINE)
			return _guide.getGuidedCoords(x, y);
		return new PointF(x, y);
	}

	public void beginStroke(float x, float y, float inputPressure, float inputSize, int toolType) {
		PointF p = guided(x, y);
		for (int i = 0; i < _strokes.length; i++) {
			place(i, p.x, p.y);
			_strokes[i].beginStroke(_pt[0], _pt[1], inputPressure, inputSize, toolType);
		}
	}

	public void strokeSegment(float ix, float iy, float inputPressure, float inputSize, int toolType,
			float velocity, boolean forceExactlyOneDab) {
		PointF p = guided(ix, iy);
		for (int i = 0; i < _strokes.length; i++) {
			place(i, p.x, p.y);
			_strokes[i].strokeSegment(_pt[0], _pt[1], inputPressure, inputSize, toolType, velocity,
					forceExactlyOneDab);
		}
	}

	public void endStroke() {
		for (Stroke s : _strokes)
			s.endStroke();
	}
}
