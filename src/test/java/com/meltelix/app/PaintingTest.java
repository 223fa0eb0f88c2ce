/*
 * Paints through the app's drawing view by sending made-up touch events, then reads the current
 * layer's pixels to check each painting job. The jobs covered are brush strokes and taps,
 * sampling-well brushes, mirror and rotate symmetry, the line guide, undo and redo, eraser and
 * alpha lock, zoom, pinch and pan, and brush previews. start() must run first, since the touch
 * helpers and scale() read the view it stores in _v. Every sent event advances _t, so event times
 * keep rising within a test. Touches are given in doc coordinates and mapped to the screen, while
 * the pixel checks read the doc-sized layer bitmap directly.
 */
package com.meltelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.brirevel.spaint.R;
import com.meltelix.engine.BrushParams;
import com.meltelix.engine.SBrush;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Painting jobs through MyView as SPaintActivity lays it out. Points are given in doc
 * coordinates and sent at the screen positions MyView maps them to.
 */
public class PaintingTest extends AppTestBase {
	/**
	 * Opaque ARGB colours; the checks below read their channels, e.g. BLUE has blue 255 and red
	 * and green 0.
	 */
	private static final int BLUE = 0xff0000ff;
	private static final int RED = 0xffff0000;
	private MyView _v;
	/**
	 * Event time, raised by 10 before each event; JUnit makes a new instance per test, so each
	 * test starts at 0.
	 */
	private long _t;

	/**
	 * Caches the drawing view from the layout and returns the controller held by the app's shared
	 * State.
	 */
	private Controller start() {
		startApp();
		_v = activity.findViewById(R.id.fullscreen_content);
		return State.inst().get_controller();
	}

	private void touch(int action, float x, float y) {
		// Maps the doc point through the view's current zoom and pan, so the event lands on that
		// layer pixel whatever the view does.
		_v.dispatchTouchEvent(MotionEvent.obtain(0, _t += 10, action, _v.docXtoScreenX(x), _v.docYtoScreenY(y), 0));
	}

	// a straight stroke in steps of 5 doc pixels
	private void stroke(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// Step count is the length over 5, rounded down: (20, 40) to (120, 40) has length 100 and
		// gives 20 moves of 5 px. Under 5 px, n is 0, the loop body never runs and so never
		// divides by 0, and only DOWN and UP are sent.
		int n = (int) (Math.hypot(x1 - x0, y1 - y0) / 5);
		for (int i = 1; i <= n; i++)
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	// two-finger event at screen coordinates, pointer 0 at (x0, y), pointer 1 at (x1, y)
	private void pinch(int action, int count, float x0, float x1, float y) {
		// Pointer ids 0 and 1 equal their indexes. Unlike touch(), these coordinates are screen
		// positions, not doc ones.
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = i == 0 ? x0 : x1;
			pc[i].y = y;
			pc[i].pressure = 1;
		}
		// Multi-pointer obtain overload: meta and button state 0, x and y precision 1, device,
		// edge flags, source and flags 0.
		_v.dispatchTouchEvent(MotionEvent.obtain(0, _t += 10, action, count, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static Bitmap layer() {
		return State.inst().get_doc().getCurrentLayer().get_Bitmap();
	}

	private static int alpha(int x, int y) {
		return Color.alpha(layer().getPixel(x, y));
	}

	/**
	 * Counts pixels with non-zero alpha in the half-open box [l, r) by [t, b) of the layer.
	 */
	private static int painted(int l, int t, int r, int b) {
		int n = 0;
		for (int y = t; y < b; y++)
			for (int x = l; x < r; x++)
				if (alpha(x, y) != 0)
					n++;
		return n;
	}

	// picks an entry of the list dialog that a toolbar button opens
	private static void pick(int item) {
		// The idle() call lets the dialog's click handler finish before the test paints.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private float scale() {
		// Screen span of 100 doc pixels over 100; e.g. doc x 0 at screen 0 and doc x 100 at screen
		// 50 gives 0.5.
		return (_v.docXtoScreenX(100) - _v.docXtoScreenX(0)) / 100;
	}

	@Test
	public void job1StrokePaintsWithEveryDabModeAndTapLeavesOneDab() {
		Controller c = start();
		c.doSetColor(BLUE);
		c.doSelectBrush("Plainline"); // circles, one bristle
		stroke(20, 40, 120, 40);
		int p = layer().getPixel(70, 40);
		assertTrue(Color.alpha(p) > 100 && Color.blue(p) > 240 && Color.red(p) == 0 && Color.green(p) == 0);
		// Ten pixels below the stroke's row stays bare, so the Plainline line is narrower than
		// that.
		assertEquals(0, alpha(70, 50));
		touch(MotionEvent.ACTION_DOWN, 200, 40);
		touch(MotionEvent.ACTION_UP, 200, 40);
		assertTrue(alpha(200, 40) > 0);
		// The four boxes frame x 196 to 204 and y 37 to 43 around the tap at (200, 40), so the
		// tap's paint must stay inside that small box.
		assertEquals(0, painted(180, 30, 220, 37) + painted(180, 44, 220, 50) + painted(180, 37, 196, 44)
				+ painted(205, 37, 220, 44));
		String[] brushes = { "Pencil", "Rough Brush", "Sketch Pen", "Bristly Brush" }; // decal, leaf, spline, 8 bristles
		for (int i = 0; i < brushes.length; i++) {
			c.doSelectBrush(brushes[i]);
			// Rows 100, 180, 260 and 340 are 80 apart, so each band of y ± 30 holds only its own
			// stroke.
			int y = 100 + 80 * i;
			stroke(20, y, 150, y);
			assertTrue(brushes[i], painted(40, y - 30, 140, y + 30) > 200);
			// Strokes end at x 150 and the tap sits at 200, so the column from x 290 to 319 must
			// stay unpainted for every brush.
			assertEquals(brushes[i], 0, painted(290, 0, 320, 470));
		}
	}

	@Test
	public void job1SamplingWellBrushesCarryLayerPaintAlongTheStroke() {
		Controller c = start();
		c.doSetColor(BLUE);
		Paint redPaint = new Paint();
		redPaint.setColor(RED);
		String[] brushes = { "Smear Bristles", "Smeary Marker", "Soft Shader", "Soft Shader 2", "Simple Blender" };
		for (String b : brushes) {
			c.doSelectBrush(b);
			// The layer is cleared and refilled each round, so one brush's paint cannot feed the
			// next brush's check.
			layer().eraseColor(0);
			new Canvas(layer()).drawRect(0, 0, 120, 470, redPaint);
			// The stroke starts inside the red block (x 0 to 119) and runs on to x 300 on the blue
			// colour.
			stroke(20, 235, 300, 235);
			// right of the red block only the well's paint lands; bristle colour jitter stays under 13.
			// A band of rows, as random bristle sizes can leave the stroke's centre row unpainted.
			int carried = 0;
			for (int x = 130; x < 240; x++)
				for (int y = 215; y < 255; y++)
					carried = Math.max(carried, Color.red(layer().getPixel(x, y)));
			assertTrue(b + " " + carried, carried > 15);
		}
	}

	@Test
	public void job2MirrorHorizontalAndRotateX4PaintCopiesAboutGuideCentre() {
		Controller c = start();
		c.doSelectBrush("Plainline");
		activity.onMirrorBtnClicked(null);
		pick(1); // Mirror Horizontal
		stroke(40, 100, 100, 100); // centre is (160, 235)
		// With the centre at x 160, a point at x 70 mirrors to 320 − 70 = 250.
		assertTrue(alpha(70, 100) > 0 && alpha(250, 100) > 0);
		// No copy at y 470 − 100 = 370, so the mode flips only left to right.
		assertEquals(0, alpha(70, 370));
		layer().eraseColor(0);
		activity.onMirrorBtnClicked(null);
		pick(5); // Rotate x4
		touch(MotionEvent.ACTION_DOWN, 60, 200);
		touch(MotionEvent.ACTION_UP, 60, 200);
		// The tap is offset (−100, −35) from (160, 235); quarter turns give (+35, −100), (+100,
		// +35) and (−35, +100), which land at (195, 135), (260, 270) and (125, 335).
		assertTrue(alpha(60, 200) > 0 && alpha(195, 135) > 0 && alpha(260, 270) > 0 && alpha(125, 335) > 0);
	}

	@Test
	public void job3StrokeNearLineGuideLandsOnIt() {
		Controller c = start();
		c.doSelectBrush("Plainline");
		activity.onGuideBtnClicked(null);
		pick(1); // Straight Line from the centre (160, 235) to (340, 235)
		// Stroke runs 20 px below the guide line at y 235.
		stroke(240, 255, 300, 255);
		assertTrue(alpha(270, 235) > 0);
		// Paint sits on the guide and none at the stroke's own row, so the points were moved onto
		// the line rather than copied.
		assertEquals(0, alpha(270, 255));
	}

	@Test
	public void job4UndoRestoresLayerAndRedoBringsStrokeBack() {
		Controller c = start();
		// The layer bitmap changes in place, so snapshots must be copies taken before and after
		// the stroke.
		Bitmap before = layer().copy(Bitmap.Config.ARGB_8888, false);
		stroke(40, 100, 200, 100);
		Bitmap after = layer().copy(Bitmap.Config.ARGB_8888, false);
		assertFalse(after.sameAs(before));
		assertTrue(c.doUndo());
		assertTrue(layer().sameAs(before));
		// One stroke makes exactly one undo step; a second undo reports false, as does a second
		// redo below.
		assertFalse(c.doUndo());
		assertTrue(c.doRedo());
		assertTrue(layer().sameAs(after));
		assertFalse(c.doRedo());
	}

	@Test
	public void job5EraserRemovesAndAlphalockPaintsOnlyOverPaint() {
		Controller c = start();
		c.doSelectBrush("Plainline");
		c.doSetColor(BLUE);
		stroke(40, 100, 200, 100);
		c.doToggleEraser();
		stroke(100, 60, 100, 140);
		// Where the erase line crosses the blue line, the pixel is cleared.
		assertEquals(0, alpha(100, 100));
		assertTrue(alpha(60, 100) > 0);
		c.doToggleEraser();
		c.doToggleAlphalock();
		c.doSetColor(RED);
		stroke(150, 60, 150, 140);
		// With alpha lock on, the red stroke leaves bare canvas at (150, 80) bare.
		assertEquals(0, alpha(150, 80));
		int p = layer().getPixel(150, 100);
		assertTrue(Color.red(p) > Color.blue(p));
		// A pixel cleared by the eraser has alpha 0, so alpha lock keeps it empty.
		assertEquals(0, alpha(100, 100));
	}

	@Test
	public void job6ZoomDragPinchAndPanChangeViewAndCenterResets() {
		start();
		activity.onZoomBtnClicked(null);
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		touch(MotionEvent.ACTION_MOVE, 160, 300);
		touch(MotionEvent.ACTION_UP, 160, 300);
		// In zoom mode, dragging down 100 screen px shrinks the view below 0.95.
		assertTrue(scale() < 0.95f);
		activity.onCenterBtnClicked(null);
		// Centre resets to scale 1 with doc x 0 at screen x 0.
		assertEquals(1f, scale(), 0);
		assertEquals(0f, _v.docXtoScreenX(0), 0);
		activity.onJustPaintBtnClicked(null);
		Bitmap blank = layer().copy(Bitmap.Config.ARGB_8888, false);
		// From here on, events use screen coordinates directly.
		_v.dispatchTouchEvent(MotionEvent.obtain(0, _t += 10, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// Pointer index 1 is packed into the action's index bits, so the second finger goes down.
		pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, 200, 200);
		pinch(MotionEvent.ACTION_MOVE, 2, 80, 220, 200);
		pinch(MotionEvent.ACTION_MOVE, 2, 60, 240, 200);
		pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 60, 240, 200);
		_v.dispatchTouchEvent(MotionEvent.obtain(0, _t += 10, MotionEvent.ACTION_UP, 60, 200, 0));
		// Fingers go from 100 px apart to 180 px apart, a ratio of 1.8, which must lift the scale
		// above 1.5.
		assertTrue(scale() > 1.5f);
		assertTrue(layer().sameAs(blank));
		activity.onCenterBtnClicked(null);
		activity.onMoveBtnClicked(null);
		_v.dispatchTouchEvent(MotionEvent.obtain(0, _t += 10, MotionEvent.ACTION_DOWN, 100, 100, 0));
		_v.dispatchTouchEvent(MotionEvent.obtain(0, _t += 10, MotionEvent.ACTION_MOVE, 150, 130, 0));
		_v.dispatchTouchEvent(MotionEvent.obtain(0, _t += 10, MotionEvent.ACTION_UP, 150, 130, 0));
		// After centring at scale 1, a move drag of (+50, +30) screen px puts the doc origin at
		// (50, 30).
		assertEquals(50f, _v.docXtoScreenX(0), 0);
		assertEquals(30f, _v.docYtoScreenY(0), 0);
		assertTrue(layer().sameAs(blank));
	}

	@Test
	public void job7EveryBrushPreviewShowsItsStroke() {
		start();
		BrushParams bp = State.inst().get_bparams();
		for (SBrush b : bp.getAllBrushes()) {
			Bitmap p = bp.getPreview(b.name);
			int n = 0;
			for (int y = 0; y < p.getHeight(); y++)
				for (int x = 0; x < p.getWidth(); x++)
					if (p.getPixel(x, y) != (x >= 134 && x < 266 ? 0xff0044bb : Color.WHITE))
						n++;
			assertTrue(b.name + " " + n, n > 100);
		}
	}
}
