package com.meltelix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.meltelix.app.AppTestBase;
import com.meltelix.app.State;

import org.junit.Test;

/**
 * Rules the painting jobs rest on: undo levels and redo tail, the well, symmetry copies.
 */
public class EngineRulesTest extends AppTestBase {

	private static int top(Bitmap b) {
		return b.getPixel(0, 0);
	}

	@Test
	public void undoKeepsPrefLevelsCopiesSnapshotsAndDropsRedoTail() {
		startApp();
		SConfig cfg = State.inst().get_cfg();
		Doc d = State.inst().get_doc();
		Bitmap l = d.getCurrentLayer().get_Bitmap();
		UndoStack u = new UndoStack(d, cfg);
		// default: 10 steps
		u.pushStart(l, 0);
		for (int i = 1; i <= 12; i++) {
			l.eraseColor(0xff000000 + i);
			u.pushSnapshot(l, 0);
		}
		for (int i = 11; i >= 2; i--) {
			assertTrue(u.undo());
			assertEquals(0xff000000 + i, top(l));
		}
		assertFalse(u.undo());
		cfg.setString(UndoStack.PREF_UNDO_LEVELS, "2");
		u.pushStart(l, 0);
		for (int i = 1; i <= 3; i++) {
			l.eraseColor(0xff000100 + i);
			u.pushSnapshot(l, 0);
		}
		assertTrue(u.undo());
		assertTrue(u.undo());
		assertEquals(0xff000101, top(l));
		assertFalse(u.undo());
		assertTrue(u.redo());
		assertEquals(0xff000102, top(l));
		l.eraseColor(0xff000104);
		u.pushSnapshot(l, 0);
		assertFalse(u.redo()); // step 3 was dropped
		assertTrue(u.undo());
		assertEquals(0xff000102, top(l));
		// as after Controller.doTransformDoc
		u.clear();
		assertFalse(u.undo());
		assertFalse(u.redo());
	}

	@Test
	public void wellKeepsColourDriesOutRefillsAndPicksUp() {
		SBrush b = new SBrush();
		Bristle br = new Bristle();
		br.color = 0xff0000ff;
		WellDevice w = new WellDevice(null, b, new Bristle[] { br });
		for (int i = 0; i < 100; i++)
			w.applyDistance(0, 5);
		assertEquals(0xff0000ff, w.getColor(0));
		// no refill: dries with distance, slowly at a small dryout too
		b.wellMode = 1;
		b.wellDryout = 0.01f;
		for (int i = 0; i < 1000; i++)
			w.applyDistance(0, 1);
		assertEquals(252, Color.alpha(w.getColor(0)));
		b.wellDryout = 1;
		w.applyDistance(0, 490);
		assertEquals(127, Color.alpha(w.getColor(0)));
		w.applyDistance(0, 600);
		assertEquals(0x000000ff, w.getColor(0));
		// plain well: resat refills half of what is missing
		b.wellMode = 0;
		b.wellResat = 0.5f;
		w.applyDistance(0, 0);
		assertEquals(127, Color.alpha(w.getColor(0)));
		// sampled, src-over: opaque paint is picked up, bare canvas adds nothing
		w = new WellDevice(null, b, new Bristle[] { br });
		b.wellMode = 2;
		b.wellPickup = 0.5f;
		w.applyDab(0, 0x00000000);
		assertEquals(0xff0000ff, w.getColor(0));
		w.applyDab(0, 0xffff0000);
		assertEquals(0xff800080, w.getColor(0));
		// RGB mixes alpha too; HSV keeps alpha and turns the hue toward the sample
		b.wellBlendMode = 1;
		w.applyDab(0, 0x00000000);
		assertEquals(128, Color.alpha(w.getColor(0)));
		w = new WellDevice(null, b, new Bristle[] { br });
		b.wellBlendMode = 2;
		w.applyDab(0, 0x00ff0000);
		float[] hsv = new float[3];
		Color.colorToHSV(w.getColor(0), hsv);
		assertEquals(245, hsv[0], 0.5);
		assertEquals(255, Color.alpha(w.getColor(0)));
	}

	// a tap of a 6 px brush at (70, 90) with the given symmetry about (100, 100)
	private static Bitmap tap(int symmetry, Guide g, float x, float y) {
		Doc d = State.inst().get_doc();
		d.getCurrentLayer().get_Bitmap().eraseColor(0);
		SBrush b = new SBrush();
		b.maxSize = 6;
		b.currentSize = 1;
		StrokeBattery s = new StrokeBattery(b, State.inst().get_cfg(), new ColorParams(), d, symmetry, g);
		s.beginStroke(x, y, 1, 0, MotionEvent.TOOL_TYPE_STYLUS);
		s.endStroke();
		return d.getCurrentLayer().get_Bitmap();
	}

	private static int count(Bitmap b) {
		int n = 0;
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				if (Color.alpha(b.getPixel(x, y)) != 0)
					n++;
		return n;
	}

	@Test
	public void symmetryCopiesLandAboutCentreAndGuidesSnap() {
		startApp();
		Guide g = new Guide();
		g.setCenter(100, 100);
		int one = count(tap(0, g, 70, 90));
		int[][][] copies = {
				{ { 1 }, { 70, 90 }, { 70, 110 } },
				{ { 2 }, { 70, 90 }, { 130, 90 } },
				{ { 3 }, { 70, 90 }, { 130, 90 }, { 70, 110 }, { 130, 110 } },
				{ { 8 }, { 70, 90 }, { 130, 110 } },
				{ { 9 }, { 70, 90 }, { 110, 70 }, { 130, 110 }, { 90, 130 } },
				{ { 10 }, { 70, 90 }, { 94, 69 }, { 124, 80 }, { 130, 110 }, { 106, 131 }, { 76, 120 } } };
		for (int[][] c : copies) {
			Bitmap b = tap(c[0][0], g, 70, 90);
			for (int i = 1; i < c.length; i++)
				assertTrue(c[0][0] + ": " + c[i][0] + "," + c[i][1], Color.alpha(b.getPixel(c[i][0], c[i][1])) > 0);
			assertEquals(c[0][0] + " count", (c.length - 1) * one, count(b), one / 2);
		}
		// line guide from the centre to (200, 100); circle guide of radius 50
		g.setGuide(200, 100);
		g.set_type(Guide.GUIDE_LINE);
		assertTrue(Color.alpha(tap(0, g, 150, 130).getPixel(150, 100)) > 0);
		g.set_type(Guide.GUIDE_CIRCLE);
		g.setGuide(150, 100);
		assertTrue(Color.alpha(tap(0, g, 100, 60).getPixel(100, 50)) > 0);
		assertTrue(Color.alpha(tap(0, g, 100, 40).getPixel(100, 50)) > 0);
	}

	/** Every painted pixel of b is white; at least one is painted. */
	private static void assertPaintedWhite(Bitmap b) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (Color.alpha(b.getPixel(x, y)) != 0) {
					n++;
					assertTrue(Color.red(b.getPixel(x, y)) > 200);
				}
		assertTrue(n > 0);
	}

	@Test
	public void bristlesSurroundCentreBlurFillsDabAndColoursStayTrue() {
		startApp();
		SConfig cfg = State.inst().get_cfg();
		// a round brush of 20 bristles puts some left of the centre
		SBrush b = new SBrush();
		b.bristleCount = 20;
		b.bristlePositionVary = 0;
		float left = 0;
		for (Bristle br : new BristleDevice(cfg, b, new ColorParams()).getBristles())
			left = Math.min(left, br.xoffs);
		assertTrue(left < -0.05f);

		// a blurred dab is soft all through, not a hollow rim
		Doc d = State.inst().get_doc();
		d.getCurrentLayer().get_Bitmap().eraseColor(0);
		b = new SBrush();
		b.maxSize = 30;
		b.currentSize = 1;
		b.dabBlurRadius = 4;
		StrokeBattery s = new StrokeBattery(b, cfg, new ColorParams(), d, 0, new Guide());
		s.beginStroke(100, 100, 1, 0, MotionEvent.TOOL_TYPE_STYLUS);
		s.endStroke();
		assertTrue(Color.alpha(d.getCurrentLayer().get_Bitmap().getPixel(100, 100)) > 100);

		// interference lines take the ink colour, opaque white too, also after a rebuild
		b = new SBrush();
		b.interfereMode = InterferenceDevice.MODE_WEB;
		b.interfereDensity = 1;
		b.interfereDelay = 0;
		InterferenceDevice dev = new InterferenceDevice(cfg, b);
		StoredStroke h = new StoredStroke(cfg);
		h.addPoint(10, 10, 1, 0, 5, 1, MotionEvent.TOOL_TYPE_STYLUS, 0, 0);
		h.addPoint(90, 10, 1, 0, 5, 1, MotionEvent.TOOL_TYPE_STYLUS, 0, 0);
		h.addPoint(90, 90, 1, 0, 5, 1, MotionEvent.TOOL_TYPE_STYLUS, 0, 0);
		Bitmap lines = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		dev.drawEffect(new Canvas(lines), 0xffffffff, 1, 10, 90, 5, h);
		assertPaintedWhite(lines);
		dev.buildPaintCache();
		lines.eraseColor(0);
		dev.drawEffect(new Canvas(lines), 0xffffffff, 1, 10, 90, 5, h);
		assertPaintedWhite(lines);

		// hue turns the short way and stops at its target; brightened samples stay in range
		assertEquals(10, ColorUtils.proportionalHSVBlend(new float[] { 350, 0, 1 }, new float[] { 10, 0, 1 }, 0.5f, true)[0], 0.01);
		assertEquals(0xffffffff, ColorUtils.averageRGB(-1, -1, -1, -1, 1.5f));
	}
}
