/*
 * Tests the brush manager, the brush editor and the colour screen, plus the BrushParams and
 * ColorParams rules behind them. Each UI test starts the drawing screen and asks the State
 * controller to open a screen. Robolectric only records that start, so run() builds the recorded
 * activity and drains the main looper. Because AppTestBase empties the State singleton before
 * every test, each one sees the default brushes, quick slots and stored colours. Outcomes are read
 * back from State.inst() parameters, the list rows and the picker. The last three tests build
 * BrushParams and ColorParams on their own, with no activity.
 */
package com.meltelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirevel.spaint.R;
import com.meltelix.engine.BrushParams;
import com.meltelix.engine.ColorParams;
import com.meltelix.engine.SBrush;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

public class BrushColorScreensTest extends AppTestBase {

	/** Runs the activity the drawing screen (or a screen on top of it) just started. */
	private <T extends Activity> T run(Activity from, Class<T> cls) {
		// getNextStartedActivity pops the intent the previous screen queued, so the new activity
		// gets that intent's extras; setup() takes it through create, start and resume before
		// idle() runs the work it posted.
		T a = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
		idle();
		return a;
	}

	private BrushManagerActivity openBrushManager() {
		startApp();
		// Under Robolectric the controller only queues the start of the brush manager; run() then
		// builds it from that queued intent.
		State.inst().get_controller().guiShowBrushes(false);
		return run(activity, BrushManagerActivity.class);
	}

	/** Long press on a list row, then the menu of the action mode it opened. */
	private Menu longPress(BrushManagerActivity m, int pos) throws Exception {
		ListView lv = m.findViewById(R.id.listview);
		// Calls the listener directly instead of simulating a held touch, so no long-press timeout
		// is involved; the row view passed must be the child at the same position, and the id
		// argument is unused here.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(pos), pos, 0);
		// The action mode opened by the long press is kept only in this private field, so
		// reflection reads it; renaming the field breaks every test that uses this helper.
		Field f = BrushManagerActivity.class.getDeclaredField("_actionMode");
		f.setAccessible(true);
		return ((ActionMode) f.get(m)).getMenu();
	}

	private static Menu optionsMenu(Activity a) {
		// RoboMenu is a stand-alone menu that the activity inflates its items into, so tests can
		// look items up by id and hand them to onOptionsItemSelected without an action bar.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		return menu;
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time and event time are both the current uptime and meta state is 0; one event per
		// call, never recycled.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// A drag is a single MOVE straight to the end point, so the view sees only the start and
		// end positions before the lift.
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_MOVE, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	/** A point on the picker at the given fraction of its radius and angle (clockwise from 3 o'clock). */
	private static float[] at(ColorPicker cp, float frac, float deg) {
		// Screen y grows downward, so positive degrees run clockwise. For a 400x300 picker with
		// frac 0.85, r = 150 * 0.85 = 127.5 px from the centre (200, 150); frac 0 gives the centre
		// itself.
		float r = Math.min(cp.getWidth(), cp.getHeight()) * 0.5f * frac;
		double a = Math.toRadians(deg);
		return new float[] { cp.getWidth() / 2 + (float) (r * Math.cos(a)), cp.getHeight() / 2 + (float) (r * Math.sin(a)) };
	}

	private static void dragArc(ColorPicker cp, float frac, float fromDeg, float toDeg) {
		float[] a = at(cp, frac, fromDeg), b = at(cp, frac, toDeg);
		drag(cp, a[0], a[1], b[0], b[1]);
	}

	private static void assertColor(int expected, int actual) {
		// Checks each 8-bit channel (blue, green, red, then alpha as sh goes 0, 8, 16, 24) with a
		// tolerance of 6, because a drawn gradient pixel can differ slightly from the computed
		// colour by rounding; the message prints both values in hex.
		for (int sh = 0; sh < 32; sh += 8)
			assertEquals(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
					(expected >>> sh) & 0xff, (actual >>> sh) & 0xff, 6);
	}

	// job 1
	@Test
	public void brushManagerListsCategoriesWithPreviewAndNotesAndTapSelects() {
		BrushManagerActivity m = openBrushManager();
		BrushParams bp = State.inst().get_bparams();
		ListView lv = m.findViewById(R.id.listview);
		// The manager opens on the Brushes category, and its list has as many rows as that
		// category holds in BrushParams.
		assertEquals(bp.getBrushListByCategory(BrushParams.BRUSHCAT_BRUSHES).size(), lv.getAdapter().getCount());
		View row = lv.getChildAt(0);
		assertEquals("Detail Brush", ((TextView) row.findViewById(R.id.brushname_text)).getText().toString());
		// Slot numbers in the notes count from 1: the brush in quick slot index 0 reads
		// "Quick-slot 1".
		assertEquals("(built-in)  Quick-slot 1", ((TextView) row.findViewById(R.id.brushnotes_text)).getText().toString());
		assertTrue(((ImageView) row.findViewById(R.id.thumbnail2_view)).getDrawable() != null);

		m.findViewById(R.id.brushcat_pens).performClick();
		idle();
		// Tapping the Pens category button swaps the adapter's contents; that category holds five
		// brushes.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("Pencil", ((TextView) lv.getChildAt(2).findViewById(R.id.brushname_text)).getText().toString());
		// A plain tap makes the row's brush current and closes the manager.
		lv.performItemClick(lv.getChildAt(2), 2, 0);
		assertEquals("Pencil", bp.getCurrentBrushName());
		assertTrue(m.isFinishing());
	}

	// job 2
	@Test
	public void copyAndEditWithoutPremiumShowBuyPageOnly() throws Exception {
		BrushManagerActivity m = openBrushManager();
		// Premium stays off after the State reset, which is what routes Copy and Edit to the buy
		// page.
		assertFalse(State.inst().get_cfg().isPremiumFunctionalityEnabled());
		Menu menu = longPress(m, 1);
		menu.performIdentifierAction(R.id.copybrush, 0);
		idle();
		// Copy shows the buy page in the help dialog instead of copying.
		assertEquals("file:///android_asset/html/buy.html", helpPage(m));
		menu.performIdentifierAction(R.id.editbrush, 0);
		idle();
		// Edit leaves no user brush and the current brush unchanged, and starts no editor.
		assertEquals(0, State.inst().get_bparams().getUserBrushCount());
		assertEquals("Rough Brush", State.inst().get_bparams().getCurrentBrushName());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	// job 3
	@Test
	public void deleteRefusesBuiltInAndRemovesUserBrush() throws Exception {
		startApp();
		BrushParams bp = State.inst().get_bparams();
		// A copy of the current brush, moved into the user category, placed in quick slot 1 and
		// made current, so deleting it later exercises slot clearing and the fallback of the
		// current brush together.
		SBrush u = bp.getCurrentBrush().makeCopy();
		u.name = "Mine";
		u.category = BrushParams.BRUSHCAT_USER;
		bp.addUserBrush(u);
		bp.setQuickbrush("Mine", 1);
		bp.setCurrentBrush("Mine");
		State.inst().get_controller().guiShowBrushes(false);
		BrushManagerActivity m = run(activity, BrushManagerActivity.class);

		longPress(m, 0).performIdentifierAction(R.id.delete, 0);
		// A built-in row is refused with an alert, and the Brushes category keeps all six brushes.
		assertEquals("Can't delete built-in brushes.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(6, bp.getBrushListByCategory(BrushParams.BRUSHCAT_BRUSHES).size());

		m.findViewById(R.id.brushcat_user).performClick();
		idle();
		// Row 0 of the user category is the only user brush, "Mine".
		longPress(m, 0).performIdentifierAction(R.id.delete, 0);
		idle();
		ListView lv = m.findViewById(R.id.listview);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(0, bp.getUserBrushCount());
		// Deleting clears the brush's quick slot to an empty name and makes "Detail Brush" current
		// in its place.
		assertEquals("", bp.getQuickbrushName(1));
		assertEquals("Detail Brush", bp.getCurrentBrush().name);
	}

	// job 4
	@Test
	public void quickSlotItemPutsBrushInSlot() throws Exception {
		BrushManagerActivity m = openBrushManager();
		m.findViewById(R.id.brushcat_pens).performClick();
		idle();
		// The menu item quicklist_3 writes slot index 2; row 1 of Pens is "Plainline".
		longPress(m, 1).performIdentifierAction(R.id.quicklist_3, 0);
		idle();
		assertEquals("Plainline", State.inst().get_bparams().getQuickbrushName(2));
		ListView lv = m.findViewById(R.id.listview);
		// The row's notes are refreshed at once to show the new slot, again counted from 1.
		assertEquals("(built-in)  Quick-slot 3",
				((TextView) lv.getChildAt(1).findViewById(R.id.brushnotes_text)).getText().toString());
	}

	// job 5
	@Test
	public void brushEditorShowsAndEditsCurrentBrush() {
		startApp();
		BrushParams bp = State.inst().get_bparams();
		State.inst().get_controller().guiEditCurrentBrush();
		BrushEditAccordionActivity e = run(activity, BrushEditAccordionActivity.class);
		SBrush b = bp.getCurrentBrush();
		assertEquals("Rough Brush", ((EditText) e.findViewById(R.id.brush_name_edit)).getText().toString());
		SeekBar size = e.findViewById(R.id.size_seekbar);
		// The editor opens on the current brush, "Rough Brush": size bar at 40, bristles at 6, dab
		// mode item 2 and the wide-interval box checked.
		assertEquals(40, size.getProgress());
		assertEquals(6, ((SeekBar) e.findViewById(R.id.bristles_seekbar)).getProgress());
		assertEquals(2, ((Spinner) e.findViewById(R.id.dab_mode_spinner)).getSelectedItemPosition());
		assertTrue(((CheckBox) e.findViewById(R.id.misc_wide_interval_cb)).isChecked());

		e.findViewById(R.id.btn_intensity).performClick();
		idle();
		// The preview bitmap is taken before the drag; assertNotSame after it shows the params now
		// hold a new bitmap object, so editing the size rebuilt the preview.
		Bitmap preview = bp.getPreview("Rough Brush");
		// A drag from the bar's middle to its right edge pushes progress above 80; the brush size
		// follows as progress / 100, so 90 gives 0.9.
		drag(size, size.getWidth() / 2, size.getHeight() / 2, size.getWidth() - 1, size.getHeight() / 2);
		assertTrue(size.getProgress() > 80);
		assertEquals(size.getProgress() / 100f, b.currentSize, 0.001f);
		assertNotSame(preview, bp.getPreview("Rough Brush"));

		e.findViewById(R.id.btn_misc).performClick();
		// Checking the box writes straight to the live brush object, with no save step.
		e.findViewById(R.id.misc_trackattitude_cb).performClick();
		assertTrue(b.trackAttitude);
		e.findViewById(R.id.btn_dab).performClick();
		((Spinner) e.findViewById(R.id.dab_decal_spinner)).setSelection(4);
		idle();
		// Choosing decal 4 sets only dabDecalId; the dab mode stays 2 and the interval stays 0.5.
		assertEquals(4, b.dabDecalId);
		assertEquals(2, b.dabMode);
		assertEquals(0.5f, b.dabInterval, 0.001f);

		((EditText) e.findViewById(R.id.brush_name_edit)).setText("My Rough");
		// Typing a name renames live: the current brush name, the brush object and the name held
		// in quick slot 2 all follow the text.
		assertEquals("My Rough", bp.getCurrentBrushName());
		assertEquals("My Rough", b.name);
		assertEquals("My Rough", bp.getQuickbrushName(2));

		// The selectbrush item closes the editor.
		e.onOptionsItemSelected(optionsMenu(e).findItem(R.id.selectbrush));
		assertTrue(e.isFinishing());
	}

	// job 6: wheel arcs and centre tap
	@Test
	public void colorWheelArcsChangeColourAndCentrePicks() {
		startApp();
		State.inst().get_controller().guiShowColors(false);
		ColorActivity c = run(activity, ColorActivity.class);
		ColorParams cps = State.inst().get_colorParams();
		ColorPicker cp = c.findViewById(R.id.colorpicker);
		float[] hsv = new float[3];

		// At 0.45 of the radius a drag ending at 200 degrees sets the hue to about 200. The next
		// three drags stay on the outer ring at 0.85, in different sectors, and move saturation,
		// value and alpha in turn.
		dragArc(cp, 0.45f, 30, 200);
		Color.colorToHSV(cps.getCurrentColor(), hsv);
		assertEquals(200f, hsv[0], 2f);
		dragArc(cp, 0.85f, 150, 210);
		Color.colorToHSV(cps.getCurrentColor(), hsv);
		assertEquals(0.75f, hsv[1], 0.02f);
		dragArc(cp, 0.85f, 330, 30);
		Color.colorToHSV(cps.getCurrentColor(), hsv);
		assertEquals(0.75f, hsv[2], 0.02f);
		dragArc(cp, 0.85f, 80, 100);
		assertEquals(64, Color.alpha(cps.getCurrentColor()), 1);
		// After the wheel edits, the topic colour equals the current colour.
		assertEquals(cps.getCurrentColor(), cps.getTopicColor());

		float[] mid = at(cp, 0, 0);
		// A press at the exact centre is enough on its own: it commits the picker's colour and
		// finishes the screen without a lift.
		touch(cp, MotionEvent.ACTION_DOWN, mid[0], mid[1]);
		assertEquals(cp.getColor(), cps.getCurrentColor());
		assertTrue(c.isFinishing());
	}

	// job 6: palette, sweep modes, Select
	@Test
	public void paletteSweepModesAndSelect() {
		startApp();
		// without color params the fallback swatches show and a release selects nothing
		ColorParams kept = State.inst().get_colorParams();
		// With the colour params removed, a stand-alone 500x300 PaletteView still draws its
		// fallback swatches, and a release on it must neither throw nor select anything; the
		// params are put back before the screen opens.
		State.inst().set_colorParams(null);
		PaletteView bare = new PaletteView(activity);
		bare.layout(0, 0, 500, 300);
		touch(bare, MotionEvent.ACTION_UP, 250, 150);
		State.inst().set_colorParams(kept);

		State.inst().get_controller().guiShowColors(false);
		ColorActivity c = run(activity, ColorActivity.class);
		ColorParams cps = State.inst().get_colorParams();
		ColorPicker cp = c.findViewById(R.id.colorpicker);

		PaletteView pv = c.findViewById(R.id.stored_color_grid);
		// The stored colours sit in 5 columns by 3 rows; the centre of column 2, row 1 is index 1
		// * 5 + 2 = 7.
		float bw = pv.getWidth() / 5, bh = pv.getHeight() / 3;
		touch(pv, MotionEvent.ACTION_DOWN, 2.5f * bw, 1.5f * bh);
		touch(pv, MotionEvent.ACTION_UP, 2.5f * bw, 1.5f * bh);
		assertEquals(7, cps.getCurrentIdx());
		assertEquals(cps.getStoredColor(7), cp.getColor());

		Menu menu = optionsMenu(c);
		// The ids are listed in sweep-mode order, so the loop can assert that item i selects mode
		// i.
		int[] ids = { R.id.colorsweep_first2, R.id.colorsweep_first3, R.id.colorsweep_first5,
				R.id.colorsweep_alpha, R.id.colorsweep_brightness, R.id.colorsweep_hilo };
		GradientView gv = c.findViewById(R.id.grad_mode_preview);
		Bitmap bm = Bitmap.createBitmap(gv.getWidth(), gv.getHeight(), Bitmap.Config.ARGB_8888);
		for (int mode = 0; mode < ids.length; mode++) {
			c.onOptionsItemSelected(menu.findItem(ids[mode]));
			assertEquals(mode, cps.getSweepMode());
			// The bitmap is cleared on every pass, so a mode that draws nothing cannot pass on the
			// previous mode's pixels. The pixel at the middle of the top row must match the sweep
			// colour at 0.5.
			bm.eraseColor(0);
			gv.draw(new Canvas(bm));
			assertColor(cps.getSweepColorAt(0.5f), bm.getPixel(bm.getWidth() / 2, 1));
		}

		// A sweep position is set before Select; Select then commits the picker's colour and
		// resets the sweep position to INVALID_GRAD_POSITION.
		State.inst().get_controller().doSetColorScalePosition(0.3f);
		c.onOptionsItemSelected(menu.findItem(R.id.selectcolor));
		assertEquals(cp.getColor(), cps.getCurrentColor());
		assertEquals(ColorParams.INVALID_GRAD_POSITION, cps.getLastSweepPosition(), 0f);
		assertTrue(c.isFinishing());
	}

	/** The editor's controls hold every built-in brush, and SIZE_LIMIT, as its mappings round them. */
	@Test
	public void editorControlsHoldBuiltInBrushes() throws Exception {
		startApp();
		BrushParams bp = State.inst().get_bparams();
		// Fields in this list are checked to within 0.99, since the editor's controls map them
		// coarsely; other floats are checked to within 0.011. The padding spaces make contains()
		// match whole names only.
		String whole = " maxSize dabStretch dabAttitudeJitter dabLookbackLength dabBlurRadius fixedAttitude envelopeSizeAttack"
				+ " envelopeSizeSustain envelopeAlphaAttack envelopeAlphaSustain envelopeRelease interfereDistance ";
		// created only: the preview has no size yet, so the updates setBrush's own changes send are cheap
		BrushEditAccordionActivity e = Robolectric.buildActivity(BrushEditAccordionActivity.class).create().get();
		// Raising the first brush to SIZE_LIMIT covers the top end of the size control's mapping.
		bp.getAllBrushes().get(0).maxSize = SBrush.SIZE_LIMIT;
		for (SBrush orig : bp.getAllBrushes()) {
			// setBrush gets a copy, so the stored brushes stay untouched; back starts as a default
			// brush and is filled only by getBrush.
			SBrush b = orig.makeCopy(), back = new SBrush();
			e.setBrush(b);
			e.getBrush(back);
			for (Field f : SBrush.class.getFields()) {
				String n = f.getName();
				// Static constants and the category, comment and dabTameLines fields are left out
				// of the comparison.
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || n.equals("category") || n.equals("comment") || n.equals("dabTameLines"))
					continue;
				if (f.getType() == float.class)
					assertEquals(b.name + "." + n, f.getFloat(b), f.getFloat(back), whole.contains(" " + n + " ") ? 0.99f : 0.011f);
				else
					assertEquals(b.name + "." + n, f.get(b), f.get(back));
			}
		}
	}

	@Test
	public void brushParamsQuickSlotRenameAndRemoveRules() {
		// A bare BrushParams, with no activity, starts with "Rough Brush" current.
		BrushParams bp = new BrushParams();
		assertEquals("Rough Brush", bp.getCurrentBrushName());
		bp.setQuickbrush("Pencil", 5);
		// Slot indexes 5 and -1 are both ignored, so Pencil ends in no slot and the lookup returns
		// -1.
		bp.setQuickbrush("Pencil", -1);
		assertEquals(-1, bp.getQuickslotForBrush("Pencil"));
		bp.setQuickbrush("Rough Brush", 4);
		// "Rough Brush" already holds slot 2; also putting it in slot 4 still makes the lookup
		// report 2.
		assertEquals(2, bp.getQuickslotForBrush("Rough Brush"));
		bp.selectQuickbrush(1);
		assertEquals("Scratchy Pen", bp.getCurrentBrushName());
		bp.selectQuickbrush(5);
		// Selecting slot 1 makes its brush current; slot 5 is out of range and changes nothing.
		assertEquals("Scratchy Pen", bp.getCurrentBrushName());

		bp.setCurrentBrush("Rough Brush");
		// Renaming the current brush updates both quick slots that hold it, and getBrushByName
		// matches names without regard to case.
		bp.renameCurrentBrush("Rougher");
		assertEquals("Rougher", bp.getQuickbrushName(2));
		assertEquals("Rougher", bp.getQuickbrushName(4));
		assertEquals("Rougher", bp.getCurrentBrush().name);
		assertEquals("Rougher", bp.getBrushByName("ROUGHER").name);

		bp.removeBrush("Rougher");
		bp.removeBrush("No such brush");
		// Removing the renamed built-in brush and an unknown name both leave all 26 brushes in
		// place.
		assertEquals(26, bp.getAllBrushes().size());
		SBrush u = bp.getBrushByName("Pencil").makeCopy();
		u.name = "Mine";
		u.category = BrushParams.BRUSHCAT_USER;
		bp.addUserBrush(u);
		bp.setQuickbrush("Mine", 0);
		bp.setQuickbrush("Mine", 3);
		bp.setCurrentBrush("Mine");
		// The index of the current brush counts within its category; "Mine" is the first user
		// brush.
		assertEquals(0, bp.getIdxOfCurrentBrush());
		bp.removeBrush("Mine");
		assertEquals(0, bp.getUserBrushCount());
		assertEquals(26, bp.getAllBrushes().size());
		// Removing a user brush clears every slot that held it (here 0 and 3) and falls back to
		// "Detail Brush"; asking for the first user brush afterwards gives null.
		assertEquals("", bp.getQuickbrushName(0));
		assertEquals("", bp.getQuickbrushName(3));
		assertEquals("Detail Brush", bp.getCurrentBrush().name);
		assertNull(bp.getBrushAt(0, BrushParams.BRUSHCAT_USER));
	}

	@Test
	public void colorParamsSweepColourAndGradientValues() {
		ColorParams cp = new ColorParams();
		// Stop counts per sweep mode 0 to 5; interval arrays match them, and the fan values carry
		// two more entries.
		int[] lens = { 2, 3, 5, 5, 5, 4 };
		for (int mode = 0; mode < lens.length; mode++) {
			cp.setSweepMode(mode);
			assertEquals(lens[mode], cp.getGradValues().length);
			assertEquals(lens[mode], cp.getGradIntervals(0f, 1f).length);
			assertEquals(lens[mode] + 2, cp.getGradFanValues().length);
		}
		// Mode 6 is past the last mode and is clamped to GRAD_MODE_HILO, whose stops begin with
		// white and then the topic colour.
		cp.setSweepMode(6);
		assertEquals(ColorParams.GRAD_MODE_HILO, cp.getSweepMode());
		assertEquals(0xffffffff, cp.getGradValues()[0]);
		assertEquals(cp.getTopicColor(), cp.getGradValues()[1]);

		cp.setSweepMode(ColorParams.GRAD_MODE_ALPHA);
		int[] a = cp.getGradValues();
		// Alpha mode runs from opaque through 0x80 to fully clear; its last stop is the topic RGB
		// with alpha 0.
		assertEquals(0xff, Color.alpha(a[0]));
		assertEquals(0x80, Color.alpha(a[2]));
		assertEquals(0, Color.alpha(a[4]));
		assertEquals(cp.getTopicColor() & 0xffffff, a[4]);

		cp.setSweepMode(ColorParams.GRAD_MODE_SHADE_TINT);
		a = cp.getGradValues();
		assertEquals(0xffffffff, a[0]);
		assertEquals(cp.getTopicColor(), a[2]);
		assertEquals(0xff000000, a[4]);
		// Five stops share the span from 0.2 to 0.6 evenly, 0.1 apart: 0.2, 0.3, 0.4, 0.5, 0.6.
		float[] iv = cp.getGradIntervals(0.2f, 0.6f);
		assertEquals(0.2f, iv[0], 1e-6f);
		assertEquals(0.4f, iv[2], 1e-6f);
		assertEquals(0.6f, iv[4], 1e-6f);
		// The fan intervals wrap those five in 0 and 1, giving seven entries.
		float[] fan = cp.getGradFanIntervals(0.2f, 0.6f);
		assertEquals(0f, fan[0], 0f);
		assertEquals(0.2f, fan[1], 1e-6f);
		assertEquals(1f, fan[6], 0f);

		cp.setSweepMode(ColorParams.GRAD_MODE_FREE_2);
		// Positions outside 0 to 1 clamp to the end stops, stored colours 0 and 1. The midpoint is
		// the integer average of each channel of the two stops.
		assertEquals(cp.getStoredColor(0), cp.getSweepColorAt(-1f));
		assertEquals(cp.getStoredColor(1), cp.getSweepColorAt(2f));
		assertEquals(Color.argb(255, (0x88 + 0xff) / 2, 0xbb / 2, 0x44), cp.getSweepColorAt(0.5f));
		// setSweepPosition records the position and makes the colour there current; changing mode
		// resets the position to INVALID and the current colour back to the topic colour.
		cp.setSweepPosition(0.5f);
		assertEquals(0.5f, cp.getLastSweepPosition(), 0f);
		assertEquals(cp.getSweepColorAt(0.5f), cp.getCurrentColor());
		cp.setSweepMode(ColorParams.GRAD_MODE_FREE_3);
		assertEquals(ColorParams.INVALID_GRAD_POSITION, cp.getLastSweepPosition(), 0f);
		assertEquals(cp.getTopicColor(), cp.getCurrentColor());
		// With three stops, the midpoint falls exactly on stored colour 1.
		assertEquals(cp.getStoredColor(1), cp.getSweepColorAt(0.5f));

		// An index past the end is clamped to STORED_COLORS - 1, and setCurrentColor writes into
		// the stored slot at that index.
		cp.setCurrentIdx(99);
		assertEquals(ColorParams.STORED_COLORS - 1, cp.getCurrentIdx());
		cp.setCurrentColor(0x12345678);
		assertEquals(0x12345678, cp.getStoredColor(ColorParams.STORED_COLORS - 1));
	}
}
