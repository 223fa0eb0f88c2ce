package com.meltelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.brirevel.spaint.R;
import com.meltelix.engine.Doc;
import com.meltelix.engine.DocBg;
import com.meltelix.engine.Guide;
import com.meltelix.engine.Layer;
import com.meltelix.engine.PDI;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Layers bar, layer and background dialogs, and the effects bar's transforms. */
public class LayersBarTest extends AppTestBase {

	// ---- helpers ----

	private static Doc doc() {
		return State.inst().get_doc();
	}

	/** Clicks the button with this label on a bar, which must be showing. */
	private void tap(int barId, String label) {
		ViewGroup bar = activity.findViewById(barId);
		for (int i = 0; i < bar.getChildCount(); i++) {
			Button b = (Button) bar.getChildAt(i);
			if (b.getText().toString().equals(label)) {
				assertTrue(label, b.isShown());
				b.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks an entry of a list dialog shown by DialogFactory. */
	private static void pick(int pos) {
		shadowOf(dialog()).clickOnItem(pos);
		idle();
	}

	/** Lets the list lay out its (new) rows, as the next frame does. */
	private DragSortListView list() {
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		return activity.findViewById(R.id.layer_listview);
	}

	private View row(int pos) {
		DragSortListView lv = list();
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	private static int layerIndex(Layer l) {
		return doc().getLayerList().indexOf(l);
	}

	/** The document's pixel at (x, y) as drawn with its background. */
	private static int drawnPixel(int x, int y) {
		Bitmap b = Bitmap.createBitmap(doc().get_cx(), doc().get_cy(), Bitmap.Config.ARGB_8888);
		doc().draw(new Canvas(b), 0, 0, Doc.DRAW_FILL, true);
		return b.getPixel(x, y);
	}

	private void showLayers() {
		startApp();
		State.inst().get_controller().guiShowLayers();
		idle();
	}

	// ---- jobs ----

	// in landscape six rows don't fit, so the list scrolls
	@Test
	@Config(qualifiers = "land")
	public void newLayerAddsOnTopSelectsItUpToSixAndListShowsThumbnails() {
		showLayers();
		Layer first = doc().getCurrentLayer();
		tap(R.id.layer_bar, "New");
		assertEquals(2, doc().getLayerList().size());
		assertEquals(0, doc().get_currentLayer());
		assertEquals(1, layerIndex(first));
		for (int i = 0; i < 6; i++)
			tap(R.id.layer_bar, "New");
		assertEquals(6, doc().getLayerList().size());
		DragSortListView lv = list();
		assertEquals(6, lv.getAdapter().getCount());
		ImageView thumb = row(0).findViewById(R.id.layer_thumbnail);
		Bitmap b = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		assertTrue(b.getWidth() == thumb.getLayoutParams().width || b.getHeight() == thumb.getLayoutParams().height);

		// rows scrolled into view are recycled ones, bound again for their own layer
		lv.setSelection(5);
		lv = list();
		assertTrue(lv.getFirstVisiblePosition() > 0);
		for (int pos = lv.getFirstVisiblePosition(); pos <= 5; pos++)
			assertEquals(pos, row(pos).findViewById(R.id.layerHideBtn).getTag());
		assertEquals(null, row(5).getBackground());
		row(5).findViewById(R.id.layerHideBtn).performClick();
		assertFalse(doc().getLayerAt(5).is_visible());
	}

	@Test
	public void tapSelectsRowAndDragReordersLayers() {
		showLayers();
		tap(R.id.layer_bar, "New");
		tap(R.id.layer_bar, "New");
		// a tap on the row beside its button
		View btn = row(1).findViewById(R.id.layerHideBtn);
		int[] loc = new int[2];
		btn.getLocationOnScreen(loc);
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, loc[0] + 5, loc[1] - 5);
		touch(down, MotionEvent.ACTION_UP, loc[0] + 5, loc[1] - 5);
		frames(20);
		assertEquals(1, doc().get_currentLayer());
		// a row dropped where it was picked up is selected
		drag(2, 2);
		assertEquals(2, doc().get_currentLayer());

		// drag the top row to the bottom
		Layer top = doc().getLayerAt(0);
		Layer mid = doc().getLayerAt(1);
		drag(0, 2);
		assertEquals(2, layerIndex(top));
		assertEquals(0, layerIndex(mid));
		assertSame(top, doc().getCurrentLayer());
	}

	@Test
	public void eyeButtonHidesAndShowsLayerAndSliderSetsAlpha() {
		showLayers();
		tap(R.id.layer_bar, "New");
		doc().getLayerAt(0).get_Bitmap().eraseColor(0xffff0000);
		row(0).findViewById(R.id.layerHideBtn).performClick();
		idle();
		assertFalse(doc().getLayerAt(0).is_visible());
		assertEquals(0xffffffff, drawnPixel(3, 3));
		row(0).findViewById(R.id.layerHideBtn).performClick();
		idle();
		assertTrue(doc().getLayerAt(0).is_visible());
		assertEquals(0xffff0000, drawnPixel(3, 3));

		// touch the slider of the lower row a quarter of the way down
		View slider = row(1).findViewById(R.id.layerAlpha);
		int[] loc = new int[2];
		slider.getLocationOnScreen(loc);
		touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, loc[0] + 5, loc[1] + slider.getHeight() / 4f);
		assertEquals(255 - 255 / 4, doc().getLayerAt(1).get_alpha(), 2);
		assertEquals(255, doc().getLayerAt(0).get_alpha());
	}

	@Test
	public void deleteAndMergeAskThenChangeLayers() {
		showLayers();
		tap(R.id.layer_bar, "New");
		tap(R.id.layer_bar, "New");
		Layer bottom = doc().getLayerAt(2);
		tap(R.id.layer_bar, "Delete");
		assertEquals(3, doc().getLayerList().size()); // only asked so far
		ok();
		assertEquals(2, doc().getLayerList().size());
		assertSame(bottom, doc().getLayerAt(1));

		// merge the top layer's red dot into the bottom layer
		doc().getLayerAt(0).get_Bitmap().setPixel(4, 4, 0xffff0000);
		tap(R.id.layer_bar, "Merge");
		ok();
		assertEquals(1, doc().getLayerList().size());
		assertSame(bottom, doc().getCurrentLayer());
		assertEquals(0xffff0000, bottom.get_Bitmap().getPixel(4, 4));

		// one layer: merge does not ask, delete asks but keeps it
		ShadowAlertDialog.reset();
		tap(R.id.layer_bar, "Merge");
		assertEquals(null, dialog());
		tap(R.id.layer_bar, "Delete");
		ok();
		assertSame(bottom, doc().getCurrentLayer());
		assertEquals(1, doc().getLayerList().size());
	}

	@Test
	public void layerPropertiesDialogOpensOnLayerAndOkApplies() {
		showLayers();
		Layer l = doc().getCurrentLayer();
		l.set_mode(2);
		l.set_blendColor(0xff204080);
		l.set_useBlendColor(true);
		tap(R.id.layer_bar, "Properties");
		AlertDialog d = dialog();
		Spinner sp = d.findViewById(R.id.lp_mode_spinner);
		ColorPicker cp = d.findViewById(R.id.lp_colorpicker);
		ColorPicker cpm = d.findViewById(R.id.lp_mult_colorpicker);
		CheckBox cb = d.findViewById(R.id.layer_colorblend_checkbox);
		assertEquals(PDI.SRC_ATOP + 1, sp.getCount());
		assertEquals(2, sp.getSelectedItemPosition());
		assertEquals(0xff204080, cp.getColor());
		assertEquals(0xffffffff, cpm.getColor());
		assertTrue(cb.isChecked());

		sp.setSelection(7);
		cp.setColor(0xff00ff00);
		cpm.setColor(0xffff0000);
		cb.performClick();
		ok();
		assertEquals(PorterDuff.Mode.SRC_ATOP, l.getPDMode());
		assertEquals(0xff00ff00, l.get_blendColor());
		assertEquals(0xffff0000, l.get_multColor());
		assertFalse(l.is_useBlendColor());
	}

	@Test
	public void backgroundDialogOpensOnDocAndOkAppliesToCanvas() {
		showLayers();
		doc().get_bg().set_mode(DocBg.BG_PAPER);
		tap(R.id.layer_bar, "Background");
		AlertDialog d = dialog();
		Spinner sp = d.findViewById(R.id.bg_mode_spinner);
		ColorPicker cp = d.findViewById(R.id.bg_colorpicker);
		assertEquals(DocBg.BG_TX1 + 1, sp.getCount());
		assertEquals(DocBg.BG_PAPER, sp.getSelectedItemPosition());
		assertEquals(0xffffffff, cp.getColor());

		sp.setSelection(DocBg.BG_PLAIN);
		cp.setColor(0xff0000ff);
		ok();
		assertEquals(DocBg.BG_PLAIN, doc().get_bg().get_mode());
		assertEquals(0xff0000ff, doc().get_bg().get_color());
		View canvas = activity.findViewById(R.id.fullscreen_content);
		Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(shot));
		assertEquals(0xff0000ff, shot.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
	}

	@Test
	public void rotateAndReflectFromEffectsBar() {
		startApp();
		State.inst().get_controller().guiShowFX();
		idle();
		int w = doc().get_cx(), h = doc().get_cy();
		doc().getCurrentLayer().get_Bitmap().setPixel(10, 20, 0xffff0000);
		tap(R.id.fx_bar, "Rotate");
		pick(0); // clockwise
		assertEquals(h, doc().get_cx());
		assertEquals(w, doc().get_cy());
		assertEquals(0xffff0000, doc().getCurrentLayer().get_Bitmap().getPixel(h - 1 - 20, 10));
		tap(R.id.fx_bar, "Rotate");
		pick(1); // anticlockwise
		assertEquals(w, doc().get_cx());
		assertEquals(0xffff0000, doc().getCurrentLayer().get_Bitmap().getPixel(10, 20));
		tap(R.id.fx_bar, "Rotate");
		pick(3); // reflect horizontal
		assertEquals(0xffff0000, doc().getCurrentLayer().get_Bitmap().getPixel(w - 1 - 10, 20));
		tap(R.id.fx_bar, "Rotate");
		pick(2); // reflect vertical
		assertEquals(0xffff0000, doc().getCurrentLayer().get_Bitmap().getPixel(w - 1 - 10, h - 1 - 20));
	}

	@Test
	public void mirrorGuideAndOrientationDialogsSetTheirValues() {
		startApp();
		State.inst().get_controller().guiShowFX();
		idle();
		tap(R.id.fx_bar, "Mirror");
		pick(2); // Mirror Vertical
		assertEquals(1, State.inst().get_gui().getSymmetry());
		tap(R.id.fx_bar, "Guide");
		pick(2); // Circle
		assertEquals(Guide.GUIDE_CIRCLE, State.inst().get_gui().getGuide().get_type());

		State.inst().get_controller().guiShowNavigation();
		idle();
		tap(R.id.nav_bar, "Orientation");
		pick(2); // Landscape
		assertEquals(GUIState.ORIENT_LAND, State.inst().get_gui().getOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	// ---- rules ----

	@Test
	public void docLayerIndexRules() throws Exception {
		Doc d = new Doc(8, 6, new DocBg(), null);
		d.addLayer(0);
		d.addLayer(0);
		Layer a = d.getLayerAt(0), b = d.getLayerAt(1), c = d.getLayerAt(2);
		// clamping
		d.set_currentLayer(9);
		assertEquals(2, d.get_currentLayer());
		d.set_currentLayer(-1);
		assertEquals(0, d.get_currentLayer());
		// move: current follows the moved layer; out of range is ignored
		d.moveLayer(0, 2);
		assertSame(a, d.getLayerAt(2));
		assertEquals(2, d.get_currentLayer());
		d.moveLayer(0, 3);
		assertSame(b, d.getLayerAt(0)); // [b, c, a]
		// merge down at the bottom layer does nothing
		d.mergeDownLayer(2);
		assertEquals(3, d.getLayerList().size());
		// deleting the current layer selects the one above; deleting one above keeps the current
		d.set_currentLayer(2);
		assertTrue(d.deleteLayer(2));
		assertSame(c, d.getCurrentLayer());
		d.deleteLayer(0);
		assertSame(c, d.getCurrentLayer());
		// the last layer never goes
		assertFalse(d.deleteLayer(0));
		assertEquals(1, d.getLayerList().size());
	}

	@Test
	public void rotateAndReflectPixelPositions() throws Exception {
		// an odd side, so a half-pixel slip would show
		int w = 3, h = 4;
		Doc d = new Doc(w, h, new DocBg(), null);
		d.addLayer(0);
		for (Layer l : d.getLayerList())
			l.get_Bitmap().setPixel(1, 0, 0xffff0000);
		d.rotateDoc(Doc.ROTATE_90CLOCK);
		assertEquals(h, d.get_cx());
		for (Layer l : d.getLayerList())
			assertEquals(0xffff0000, l.get_Bitmap().getPixel(h - 1, 1));
		d.rotateDoc(Doc.ROTATE_90ANTICLOCK);
		assertEquals(0xffff0000, d.getLayerAt(1).get_Bitmap().getPixel(1, 0));
		d.reflectDoc(true);
		assertEquals(0xffff0000, d.getLayerAt(1).get_Bitmap().getPixel(w - 2, 0));
		d.reflectDoc(false);
		assertEquals(0xffff0000, d.getLayerAt(1).get_Bitmap().getPixel(w - 2, h - 1));
	}

	/** Presses the row's thumbnail (the drag handle), moves over the target row and lets go. */
	private void drag(int from, int to) {
		DragSortListView lv = list();
		int[] loc = new int[2];
		View handle = row(from).findViewById(R.id.layer_thumbnail);
		handle.getLocationOnScreen(loc);
		float x = loc[0] + handle.getWidth() / 2f;
		float y = loc[1] + handle.getHeight() / 2f;
		row(to).getLocationOnScreen(loc);
		float ty = loc[1] + row(to).getHeight() * 0.75f;
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++)
			touch(down, MotionEvent.ACTION_MOVE, x, y + (ty - y) * i / 10);
		touch(down, MotionEvent.ACTION_UP, x, ty);
		frames(30);
	}

	/** A touch at screen coordinates, sent through the activity's window. */
	private void touch(long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		frames(2);
	}

	/**
	 * Runs the main looper frame by frame with the clock moving on, so that the list's animations,
	 * which repost themselves until their time is up, come to an end.
	 */
	private static void frames(int n) {
		ShadowLooper l = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < n; i++) {
			for (int k = 0; k < 20 && !l.isIdle(); k++)
				l.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
	}
}
