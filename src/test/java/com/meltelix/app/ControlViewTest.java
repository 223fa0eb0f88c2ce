/*
 * Works the ControlView overlay of a started drawing screen the way a user would, with synthetic
 * touches and the Menu and Back keys. Hit points come from the view's size: slot() finds strip
 * buttons and wedge() finds disc wedges, following the geometry set out in the class comment.
 * choose() opens the disc with the Menu key and taps one wedge. Every event is followed by a
 * looper drain, so dialogs and activity starts have happened before the next assertion. Results
 * are read from the State singleton, from intents the screen started, from alert dialogs, and from
 * pixels of the layer or the overlay drawn into a bitmap.
 */
package com.meltelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brirevel.spaint.R;
import com.meltelix.engine.BrushParams;
import com.meltelix.engine.ColorParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The control overlay as a user works it: the ControlView of the started drawing screen. Locked,
 * so the strip has nine slots (Menu, Brushes, Colours, five quick brushes, Promo) of 48 px at
 * mdpi along the bottom, the sweep bar after them, and the disc (radius 0.38 of the short side)
 * in the middle with 5 inner and 8 outer wedges starting at angle 0.
 */
public class ControlViewTest extends AppTestBase {
	private ControlView cv;

	private ControlView start() {
		startApp();
		cv = activity.findViewById(R.id.control_content);
		return cv;
	}

	private static boolean dispatch(View v, int action, float x, float y) {
		// The down time is 0 and only the event time is real; the event is recycled once
		// dispatched, and the return value tells whether the view consumed it.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		boolean b = v.dispatchTouchEvent(e);
		e.recycle();
		return b;
	}

	private static boolean send(View v, int action, float x, float y) {
		boolean b = dispatch(v, action, x, y);
		idle();
		return b;
	}

	private void tap(float[] p) {
		send(cv, MotionEvent.ACTION_DOWN, p[0], p[1]);
		send(cv, MotionEvent.ACTION_UP, p[0], p[1]);
	}

	private float slotW() {
		// A slot is an eleventh of the width, capped at 120 px: 480 px wide gives about 43.6, and
		// 1320 px or wider gives 120.
		return Math.min(cv.getWidth() / 11f, 120);
	}

	private float[] slot(int i) {
		// 24 px above the bottom is the vertical middle of the 48 px strip.
		return new float[] { (i + 0.5f) * slotW(), cv.getHeight() - 24 };
	}

	private float[] wedge(int ring, int k) {
		// For a 480x800 view, r = 480 * 0.38 = 182.4 and the inner edge in = 20 + 30.4 = 50.4.
		// Ring 0 is aimed at 83.4 px from the centre and ring 1 at 149.4. Wedge k is aimed at (k +
		// 0.5) * 72 degrees on the inner ring and (k + 0.5) * 45 degrees on the outer ring.
		float r = Math.min(cv.getWidth(), cv.getHeight()) * 0.38f;
		float in = Math.min(100, 20 + r / 6);
		float rr = in + (r - in) * (ring + 0.5f) / 2;
		double a = Math.toRadians((k + 0.5) * 360 / (ring == 0 ? 5 : 8));
		return new float[] { cv.getWidth() / 2f + rr * (float) Math.cos(a), cv.getHeight() / 2f + rr * (float) Math.sin(a) };
	}

	private void menuKey() {
		// Calls onKeyUp directly, so the key never reaches a view.
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	}

	private void choose(int ring, int k) {
		menuKey();
		tap(wedge(ring, k));
	}

	// a stroke through the view stack, across the upper middle of the screen
	private void stroke() {
		// The stroke goes to the parent rather than the overlay, so it reaches the canvas only if
		// the overlay lets it through.
		View root = (View) cv.getParent();
		float y = cv.getHeight() / 3f;
		send(root, MotionEvent.ACTION_DOWN, 40, y);
		for (int x = 50; x < 300; x += 10)
			send(root, MotionEvent.ACTION_MOVE, x, y + x / 10);
		send(root, MotionEvent.ACTION_UP, 300, y + 30);
	}

	private static Bitmap layer() {
		// A copy is taken, so later painting cannot change this snapshot.
		return State.inst().get_doc().getCurrentLayer().get_Bitmap().copy(Bitmap.Config.ARGB_8888, false);
	}

	private Bitmap render() {
		Bitmap b = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
		cv.draw(new Canvas(b));
		return b;
	}

	private String started() {
		// Each call pops one queued start, so two calls in a row see different intents.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static CharSequence latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void job1MenuKeyOpensDiscUndoByTouchesBackClosesMenuFirst() {
		start();
		Bitmap blank = layer();
		stroke();
		assertFalse(blank.sameAs(layer()));
		menuKey();
		assertTrue(cv.isMainMenuShowing());
		// press on Redo, drag onto Undo, lift there
		float[] redo = wedge(0, 1), undo = wedge(0, 0);
		send(cv, MotionEvent.ACTION_DOWN, redo[0], redo[1]);
		send(cv, MotionEvent.ACTION_MOVE, undo[0], undo[1]);
		send(cv, MotionEvent.ACTION_UP, undo[0], undo[1]);
		assertFalse(cv.isMainMenuShowing());
		assertTrue(blank.sameAs(layer()));

		menuKey();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(cv.isMainMenuShowing());
		// With the disc open, Back only closes it; the latest dialog is the same object as before,
		// so Back showed no new dialog.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void job2EraseAndMaskModeToggleOverrideAndIndicator() {
		start();
		BrushParams bp = State.inst().get_bparams();
		// the indicator's backdrop sits at the left, just above the strip
		int ix = 4, iy = cv.getHeight() - 48 - 8;
		assertEquals(0, render().getPixel(ix, iy));
		// Inner wedge 2 turns on eraser mode and inner wedge 3 alpha lock; the second choice of 3
		// turns every override off and clears the indicator.
		choose(0, 2);
		assertTrue(bp.isEraserModeSet());
		assertNotEquals(0, render().getPixel(ix, iy));
		choose(0, 3);
		assertTrue(bp.isAlphalockModeSet());
		assertNotEquals(0, render().getPixel(ix, iy));
		choose(0, 3);
		assertFalse(bp.isAnyOverrideModeSet());
		assertEquals(0, render().getPixel(ix, iy));
	}

	@Test
	public void job3EditBrushLockedShowsBuyPageAndNoEditor() {
		start();
		// Inner wedge 4 is Edit Brush; while locked it shows the buy page and starts no editor.
		choose(0, 4);
		assertEquals("file:///android_asset/html/buy.html", helpPage(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void job4BarsAndFilesSaveClearSettingsHelp() {
		start();
		choose(1, 1);
		// Outer wedges, in order: 1 shows the fx bar, 2 the nav bar in its place, 3 starts the
		// file browser, 4 asks for a save name, 5 asks to clear, 6 starts settings, 7 opens help,
		// and 0 shows the layer bar listing the single layer.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fx_bar).getVisibility());
		choose(1, 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_bar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.fx_bar).getVisibility());
		choose(1, 3);
		assertEquals(FileBrowserActivity.class.getName(), started());
		choose(1, 4);
		assertEquals("Save image as:", latestMessage());
		choose(1, 5);
		assertEquals(activity.getString(R.string.clearprompt), latestMessage());
		choose(1, 6);
		assertEquals(SettingsActivity.class.getName(), started());
		choose(1, 7);
		assertEquals("file:///android_asset/html/index_free.html", helpPage(activity));
		choose(1, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layer_bar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.nav_bar).getVisibility());
		assertEquals(1, ((ListView) activity.findViewById(R.id.layer_listview)).getAdapter().getCount());
	}

	@Test
	public void job5QuickBrushBrushesAndColoursButtons() {
		start();
		BrushParams bp = State.inst().get_bparams();
		// Quick brushes start at strip index 3, so 3 + 4 is quick slot 4.
		tap(slot(3 + 4));
		assertEquals(bp.getQuickbrushName(4), bp.getCurrentBrushName());
		tap(slot(1));
		assertEquals(BrushManagerActivity.class.getName(), started());
		tap(slot(2));
		assertEquals(ColorActivity.class.getName(), started());
		// locked, the strip ends with Promo
		tap(slot(3 + BrushParams.NUM_QUICKBRUSHES));
		assertNotNull(activity.getFragmentManager().findFragmentByTag("promo_dlg"));
	}

	@Test
	public void job6SweepBarSetsColourAndDropperTakesPaintedPixel() {
		start();
		ColorParams cp = State.inst().get_colorParams();
		// The sweep bar starts after the nine slots; tapping 30% along its width, 10 px above the
		// bottom, sets sweep position 0.3.
		float left = 9 * slotW(), x = left + (cv.getWidth() - left) * 0.3f;
		tap(new float[] { x, cv.getHeight() - 10 });
		assertEquals(0.3f, cp.getLastSweepPosition(), 0.01f);
		assertEquals(cp.getSweepColorAt(cp.getLastSweepPosition()), cp.getCurrentColor());

		new Canvas(State.inst().get_doc().getCurrentLayer().get_Bitmap()).drawColor(0xFF3366CC);
		float[] c = slot(2);
		// Dragging from the Colours button onto the painted canvas picks the pixel under the lift
		// instead of opening the colour screen.
		send(cv, MotionEvent.ACTION_DOWN, c[0], c[1]);
		send(cv, MotionEvent.ACTION_MOVE, 200, 150);
		send(cv, MotionEvent.ACTION_UP, 200, 150);
		assertEquals(0xFF3366CC, cp.getCurrentColor());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void job7CanvasTouchAwayFromControlsPaints() {
		start();
		Bitmap blank = layer();
		// A press away from every control is not consumed, so it falls through to the canvas
		// underneath.
		assertFalse(send(cv, MotionEvent.ACTION_DOWN, 200, 100));
		stroke();
		assertFalse(blank.sameAs(layer()));
	}

	@Test
	public void openMenuTakesEveryTouchAndButtonsActOnlyWhereReleased() {
		start();
		tap(slot(0));
		assertTrue(cv.isMainMenuShowing());
		// lifting outside the disc only closes it
		assertTrue(send(cv, MotionEvent.ACTION_DOWN, 2, 2));
		send(cv, MotionEvent.ACTION_UP, 2, 2);
		assertFalse(cv.isMainMenuShowing());
		assertEquals(0, State.inst().get_gui().getShowBar());
		// pressed on Brushes, released on Colours; a Colours drag released on the sweep bar
		int colour = State.inst().get_colorParams().getCurrentColor();
		float[] b = slot(1), c = slot(2);
		// Pressing Brushes and lifting on Colours starts nothing, and a Colours press lifted on
		// the sweep bar leaves the colour unchanged.
		send(cv, MotionEvent.ACTION_DOWN, b[0], b[1]);
		send(cv, MotionEvent.ACTION_UP, c[0], c[1]);
		send(cv, MotionEvent.ACTION_DOWN, c[0], c[1]);
		send(cv, MotionEvent.ACTION_UP, cv.getWidth() - 5, c[1]);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(colour, State.inst().get_colorParams().getCurrentColor());
	}

	@Test
	public void drawsNothingWhileHidingAndBigGuiPrefsEnlargeStripAndDisc() {
		start();
		Bitmap empty = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
		// While hiding, nothing is drawn at all.
		State.inst().get_gui().setHiding(true);
		assertTrue(empty.sameAs(render()));
		State.inst().get_gui().setHiding(false);
		assertFalse(empty.sameAs(render()));

		int w = cv.getWidth(), h = cv.getHeight();
		cv.forceShowMainMenu(true);
		// 0.46 of the short side: outside the normal disc (0.38), inside the big one (0.48)
		int dx = w / 2, dy = (int) (h / 2 + Math.min(w, h) * 0.46f);
		Bitmap normal = render();
		// The normal strip is 48 px tall, so 60 px above the bottom is clear; the big-trigger pref
		// enlarges the strip so that pixel gets drawn.
		assertEquals(0, normal.getPixel(4, h - 60));
		assertTrue(Color.alpha(normal.getPixel(dx, dy)) < 128);
		State.inst().get_cfg().setBool("pref_gui_big_trig", true);
		State.inst().get_cfg().setBool("pref_gui_big_menu", true);
		// The prefs are read when the items are sized, so resizeItems must run before the big
		// layout takes effect.
		cv.resizeItems(w, h);
		Bitmap big = render();
		assertNotEquals(0, big.getPixel(4, h - 60));
		assertEquals(255, Color.alpha(big.getPixel(dx, dy)));
	}
}
