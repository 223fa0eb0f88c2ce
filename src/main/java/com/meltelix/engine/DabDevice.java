/*
 * Draws single brush dabs for a set of bristles onto a canvas, in one of four shapes the brush
 * picks: circles, a tinted decal bitmap, a filled leaf outline, or a spline stroke. The
 * constructor builds one Paint per bristle, indexed like the bristle array. It also builds a
 * highlight paint and, for one decal, a highlight bitmap, all keyed to the brush's transfer mode
 * or the app-wide override. Each drawDab call refreshes that bristle's Paint only when its color
 * changes, applies optional rotation and stretch, and then dispatches on the mode. The leaf and
 * spline shapes read back along the stored stroke and share one reusable Path.
 */
package com.meltelix.engine;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import com.brirevel.spaint.R;
import com.meltelix.app.State;

public class DabDevice {
	public static final int MODE_CIRCLES = 0;
	public static final int MODE_DECAL = 1;
	public static final int MODE_LEAF = 2;
	public static final int MODE_SPLINE = 3;

	public static final int DECAL_SOFT_CIRCLE = 0;
	public static final int DECAL_HARD_CIRCLE = 1;
	public static final int DECAL_SHADING_GRID = 2;
	public static final int DECAL_SHADING_BOLD = 3;
	public static final int DECAL_SPLAT = 4;
	public static final int DECAL_DOTTY_CIRCLE = 5;
	public static final int DECAL_SHADING_PARALLEL = 6;
	public static final int DECAL_PENCIL = 7;
	public static final int DECAL_CANVAS = 8;
	public static final int DECAL_OILY = 9;
	public static final int DECAL_ERNEST = 10;

	/**
	 * Paints and previous colors are parallel arrays indexed by the bristle index passed to
	 * drawDab, so ndx must be below the bristle count.
	 */
	private Bristle[] _briss;
	private Paint[] _paint;
	private int[] _prevColor;
	private SBrush _br;
	private Bitmap _bmp; // can't put in Paint :-(
	private Bitmap _bmpHilo; // can't put in Paint :-(
	private Paint _paintHilo;
	
	/**
	 * One Path is shared by drawLeaf and drawSpline; each resets it before building, so it carries
	 * nothing from one dab to the next.
	 */
	private Path _pa;
	
	public DabDevice(SConfig settings, SBrush br, Bristle[] briss) {
		_br = br;
		_briss = briss;
		buildPaintCache();
	}
	
	private void buildPaintCache() {
		_paint = new Paint[_briss.length];
		_prevColor = new int[_briss.length];
		_pa = new Path();
		// When any app-wide override is set it replaces the brush's own mode for every paint built
		// here; this runs only from the constructor, so a later mode change needs a new device.
		int xferMode = _br.dabXferMode;
		if (State.inst().get_bparams().isAnyOverrideModeSet())
			xferMode = State.inst().get_bparams().getXferModeOverride();
		
		_paintHilo = new Paint();
		_paintHilo.setColor(0);
		_paintHilo.setXfermode(new PorterDuffXfermode(PDI.I2PD(xferMode)));

		for (int i = 0; i < _briss.length; i++) {
			Bristle b = _briss[i];
			_paint[i] = new Paint();
			_paint[i].setAntiAlias(_br.dabAntialiased);
			_paint[i].setColor(b.color);
			_paint[i].setXfermode(new PorterDuffXfermode(PDI.I2PD(xferMode)));
			if (_br.dabMode == MODE_DECAL) {
				// With the multiply at white, the filter keeps the decal's RGB and adds the
				// bristle color's RGB, clamped per channel, so dark decal pixels take on the
				// bristle color.
				ColorFilter cf = new LightingColorFilter(0xffffffff, b.color);
				_paint[i].setColorFilter(cf);
			}			
			if (_br.dabMode == MODE_SPLINE)
				_paint[i].setStyle(Paint.Style.STROKE);
			if (_br.dabMode == MODE_LEAF)
				_paint[i].setStyle(Paint.Style.FILL);
			// Seeding with the bristle color means drawDab skips the rebuild when the first scaled
			// dab color matches it exactly.
			_prevColor[i] = b.color;
			// Blur is added to the paint in every mode; a radius of zero or below adds none.
			if (_br.dabBlurRadius > 0) {
				_paint[i].setMaskFilter(new BlurMaskFilter(_br.dabBlurRadius, BlurMaskFilter.Blur.NORMAL));
			}
		}
		if (_br.dabMode == MODE_DECAL) {
			int id;
			switch (_br.dabDecalId) {
			case DECAL_SOFT_CIRCLE: id = R.drawable.dab_circle_soft; break;
			case DECAL_HARD_CIRCLE: id = R.drawable.dab_circle_hard; break;
			case DECAL_SHADING_GRID: id = R.drawable.dab_shading_grid; break;
			case DECAL_SHADING_BOLD: id = R.drawable.dab_shading_grid2; break;
			case DECAL_SPLAT: id = R.drawable.dab_splat; break;
			case DECAL_DOTTY_CIRCLE: id = R.drawable.dab_circle_dots; break;
			case DECAL_SHADING_PARALLEL: id = R.drawable.dab_shading_parallel; break;
			case DECAL_PENCIL: id = R.drawable.dab_shading_pencil; break;
			case DECAL_CANVAS: id = R.drawable.dab_canvas; break;
			case DECAL_OILY:
				id = R.drawable.dab_oily;
				// Only the oily decal loads a highlight bitmap; for every other decal _bmpHilo
				// stays null and drawDab draws no highlight.
				_bmpHilo = BitmapCache.inst().getBitmap(R.drawable.dab_oily_hilo);
				break;
			case DECAL_ERNEST: id = R.drawable.ernest; break;
			// Unknown decal ids fall back to the soft circle.
			default: id = R.drawable.dab_circle_soft;
			}
			_bmp = BitmapCache.inst().getBitmap(id);
			
			// For CLEAR, DST_ATOP and SRC_ATOP the dab is reduced to its alpha
			// and the mode handles the color as it will.
			
			if (xferMode == PDI.SRC_ATOP || xferMode == PDI.DST_ATOP || xferMode == PDI.CLEAR) { 
				_bmp = _bmp.extractAlpha();
				if (_bmpHilo != null)
					_bmpHilo = _bmpHilo.extractAlpha();
			}
		}
	}
		
	/**
	 * Adds a dab to a canvas
	 * @param c: canvas
	 * @param color: color to paint
	 * @param alpha: alpha for the bristle
	 * @param xpos center of dab
	 * @param ypos center of dab
	 * @param size: size of dab
	 * @param ndx: index of Bristle
	 */
	public void drawDab(Canvas c, int color, float alpha, float xpos, float ypos, float size, int ndx, float speed, float attitude, StoredStroke queue) {
		Log.i("leaf", "dab " + xpos + ", " + ypos);
		
		// Only the alpha channel is scaled: color alpha 200 with bristle alpha 0.5 gives 100, and
		// RGB is kept.
		int a1 = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		int dabColor = Color.argb( (int)(a1 * alpha), r, g, b);

		// The highlight gets two thirds of that scaled alpha, times alpha again, so 100 with alpha
		// 0.5 gives (int)33.3 = 33.
		if (_paintHilo != null)
			_paintHilo.setAlpha((int)(Color.alpha(dabColor) * alpha * 2f / 3f));

		// A paint and color filter are rebuilt only when the scaled color differs from the last
		// one used for this bristle, not on every dab.
		if (dabColor != _prevColor[ndx]) {
			_prevColor[ndx] = dabColor;
			_paint[ndx].setColor(dabColor);
			if (_br.dabMode == MODE_DECAL) {
				ColorFilter cf = new LightingColorFilter(0xffffffff, dabColor);
				_paint[ndx].setColorFilter(cf);
			}
		}

		boolean bMatrix = false;
		float mDeg = 0;
		// Tracking sets the angle to the stroke attitude, and jitter adds a random offset on top;
		// either one turns on the canvas transform.
		if (_br.dabTrackAttitude) {
			mDeg = attitude;
			bMatrix = true;
		}
		if (_br.dabAttitudeJitter != 0) {
			mDeg += SRand.rand0(_br.dabAttitudeJitter);
			bMatrix = true;
		}
		
		// Rotation and stretch pivot on the dab center so the shape stays centered. Stretch
		// applies only while a transform is active, and this save pairs with the restore at the
		// end so later drawing is untransformed.
		if (bMatrix) {
			c.save();
			c.rotate(mDeg, xpos, ypos);
			if (_br.dabStretch != 1) {
				c.scale(_br.dabStretch, 1, xpos, ypos);
			}
		}
			
		switch (_br.dabMode) {		

		case MODE_SPLINE:
			drawSpline(c, queue, _paint[ndx], xpos, ypos, _briss[ndx], size);
			break;

		case MODE_LEAF:
			drawLeaf(c, queue, _paint[ndx], xpos, ypos, _briss[ndx], size);
			break;
			
		case MODE_DECAL:
			// The decal is scaled into a square of side size centered on the dab; size 20 at (100,
			// 50) maps it to 90..110 by 40..60.
			RectF r1 = new RectF(xpos - size/2, ypos - size/2, xpos + size/2, ypos + size/2);
			c.drawBitmap(_bmp, null, r1, _paint[ndx]);
			if (_bmpHilo != null)
				c.drawBitmap(_bmpHilo, null, r1, _paintHilo);
			break;
			
		case MODE_CIRCLES:
			c.drawCircle(xpos, ypos, size/2, _paint[ndx]);
			break;
		}
		
		if (bMatrix)
			c.restore();
	}

	private void drawLeaf(Canvas c, StoredStroke queue, Paint paint, float xpos, float ypos, Bristle b, float size) {
		Log.i("leaf", "" + xpos + ", " + ypos);
		// Lookback length scales with dab size. A stroke shorter than a sixteenth of it draws
		// nothing, and one shorter than the full lookback clamps it to the stroke length minus
		// one.
		float del = _br.dabLookbackLength * size; // distance to inspect
		float minSize = del / 16f; // need to fit leaf
		if (queue.getLength() < minSize)
			return;
		if (queue.getLength() < del)
			del = queue.getLength() - 1;
		final int TIPS = 12; // number of leaf tips out from spine
		float posjitx = SRand.rand0(_br.posJitter);
		float posjity = SRand.rand0(_br.posJitter);

		_pa.reset();
		StrokeKeyPoint k = queue.getHead(0);
		// The outline starts at the stroke head, moved by the bristle offset plus one positional
		// jitter shared by every point of this leaf, both scaled by the key point's size.
		float x = k.x + (b.xoffs + posjitx) * k.size;
		float y = k.y + (b.yoffs + posjity) * k.size;
		_pa.moveTo(x, y);
		
		StrokeKeyPoint p[] = new StrokeKeyPoint[TIPS]; 
		float[] dx = new float[TIPS];
		float[] dy = new float[TIPS];
		float[] ox1 = new float[TIPS];
		float[] oy1 = new float[TIPS];		
		float[] ox2 = new float[TIPS];
		float[] oy2 = new float[TIPS];
		float u,v;
		for (int i = 0; i < TIPS; i++) {
			// Point 0 samples at the full lookback and point 11 at del/12, so the spine runs from
			// the oldest sample toward the head.
			p[i] = queue.getByDistance((1f - ((float) i)/TIPS) * del);
			dx[i] = p[i].x + (b.xoffs + posjitx) * p[i].size;
			dy[i] = p[i].y + (b.yoffs + posjity) * p[i].size;
			u = 0; // vector
			v = 0; // vector
			// (u, v) is the unit direction from the previous spine point with its components
			// swapped, so the offsets below go across the spine. Point 0 has no previous point and
			// gets zero width. When two points coincide, 0/0 gives NaN and the outline loops skip
			// that point.
			if (i > 0) {
				float len = (float) Math.sqrt((dy[i] - dy[i-1]) * (dy[i] - dy[i-1]) + (dx[i] - dx[i-1]) * (dx[i] - dx[i-1]));
				u = (dy[i] - dy[i-1]) / len; // rotate
				v = (dx[i] - dx[i-1]) / len; // rotate
			}
			// width grows from 0 at the ends to 1 at the middle of the spine
			float ext = ((float) i) / TIPS;
			// For example, i = 3 gives 0.25 and then 0.5, i = 6 gives 1, and i = 9 gives 0.75,
			// folded to 0.25 and then 0.5.
			if (ext > 0.5)
				ext = 1 - ext;
			ext *= 2f;
			ox1[i] = dx[i] - ext * u * p[i].size / 2f; // ctrl pt.
			oy1[i] = dy[i] + ext * v * p[i].size / 2f;
			ox2[i] = dx[i] + ext * u * p[i].size / 2f; // ctrl pt.
			oy2[i] = dy[i] - ext * v * p[i].size / 2f;
		}
		float lastx = Float.NaN;
		float lasty = Float.NaN;
		// The outline runs out along one side up to the second-last point, then back along the
		// other side from the last point to the first. A vertex equal to the previous one is
		// skipped, so no zero-length segments are added.
		for (int i = 0; i < TIPS - 1; i++) {
			if (!Float.isNaN(ox1[i]) && !Float.isNaN(oy1[i])) {
				if (lastx != ox1[i] || lasty != oy1[i])
					_pa.lineTo(ox1[i], oy1[i]);
				lastx = ox1[i];
				lasty = oy1[i];
			}
		}
		
		for (int i = TIPS - 1; i >= 0; i--) {
			if (!Float.isNaN(ox2[i]) && !Float.isNaN(oy2[i])) {
				if (lastx != ox2[i] || lasty != oy2[i])
					_pa.lineTo(ox2[i], oy2[i]);
				lastx = ox2[i];
				lasty = oy2[i];
			}
		}			
		// Closing joins the last vertex back to the head point from moveTo; the leaf paint is FILL
		// style, so the shape is filled.
		_pa.close();
		c.drawPath(_pa, paint);
		return;
	}
	
	private void drawSpline(Canvas c, StoredStroke queue, Paint paint, float xpos, float ypos, Bristle b, float size) {
		// Width grows with dab size scaled by the bristle factor and is at least 1; size 10 with
		// factor 0.4 gives 3.
		paint.setStrokeWidth(1f + (size/2f) * b.sizefactor);
		paint.setStrokeCap(Paint.Cap.ROUND);			
		float del = _br.dabLookbackLength * size; // distance to inspect
		
		// need enough stroke length to draw the spline
		float minSize = del / 6f;
		if (queue.getLength() < minSize)
			return;
		// As in drawLeaf, a stroke shorter than the lookback clamps it to the stroke length minus
		// one.
		if (queue.getLength() < del)
			del = queue.getLength() - 1;
		
		_pa.reset();

		StrokeKeyPoint tail = queue.getByDistance(del); // tail of the lookback

		// The curve starts at the unshifted dab position and ends at the lookback tail shifted by
		// the bristle offset.
		_pa.moveTo(xpos, ypos);
		
		float tailX = tail.x + b.xoffs * tail.size;
		float tailY = tail.y + b.yoffs * tail.size;		

		// option 1 : simple quadratic 
		if (_br.dabTameLines) {			
			StrokeKeyPoint p_mid = queue.getByDistance(del/2);
			float x = p_mid.x + b.xoffs * p_mid.size;
			float y = p_mid.y + b.yoffs * p_mid.size;

			// control point that makes the curve pass through (x, y) at t
			float t = 0.5f;
			float t1 = 1f - t;
			float tSq = t * t;
			float denom = 2f * t * t1;
			// With t = 0.5 this becomes q = 2·mid − (start + tail)/2. Start (0,0), tail (100,0)
			// and mid (50,20) give q = (50,40), and the curve at t = 0.5 is 0.25·0 + 0.5·40 +
			// 0.25·0 = 20, which passes through mid. The int cast truncates toward zero.
			int qx = (int) ((x - t1 * t1 * xpos - tSq * tailX) / denom);
			int qy = (int) ((y - t1 * t1 * ypos - tSq * tailY) / denom);
			_pa.quadTo(qx, qy, tailX, tailY);
		} else {
			// option 2 : cubic through two lookback points
			StrokeKeyPoint p_mid1 = queue.getByDistance(del/3);
			StrokeKeyPoint p_mid2 = queue.getByDistance(del*2/3);
			float mx1 = p_mid1.x + b.xoffs * p_mid1.size;
			float my1 = p_mid1.y + b.yoffs * p_mid1.size;
			float mx2 = p_mid2.x + b.xoffs * p_mid2.size;
			float my2 = p_mid2.y + b.yoffs * p_mid2.size;
		
			_pa.cubicTo(mx1, my1, mx2, my2, tailX, tailY);
		}
		c.drawPath(_pa, paint);
		return;
	}

	/**
	 * Same solve as the quadratic branch for any t: it returns the control point that puts the
	 * curve through (x2, y2) at t. A t of 0 or 1 makes the denominator zero.
	 */
	int[] interpolate(int x1, int y1, int x2, int y2, int x3, int y3, double t) {
	    double a = 1 - t;
	    double b = t;
	    double c = t * t;
	    double x = (x2 - a*a*x1 - c*x3) / (2 * b*a);
	    double y = (y2 - a*a*y1 - c*y3) / (2 * b*a);
	    return new int[] { (int) x, (int) y };
	}
}
