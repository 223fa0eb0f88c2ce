/*
 * Drives settings, the promo dialog, help entries and restarts through real activities under
 * Robolectric, then checks preferences, views, dialogs and the shared State. Helpers tap
 * preference rows, send one-pointer touches with a chosen tool type, press Back, detect the quit
 * dialog, click bar buttons by label, and end and restart the app. Most action helpers end with
 * idle(), so posted work runs before the next assertion. The last two tests skip the UI and check
 * the preference wrapper and the persister directly on default shared preferences.
 */
package com.meltelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.brirevel.spaint.R;
import com.meltelix.engine.BrushParams;
import com.meltelix.engine.ColorParams;
import com.meltelix.engine.SBrush;
import com.meltelix.engine.UndoStack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 8: settings screens, promo code, help topics and state kept across runs.
 */
public class SettingsPromoHelpStateTest extends AppTestBase {

	// ---- helpers

	/** The preference screen a settings header opened. */
	private static PreferenceFragment shownScreen(Activity a) {
		// Returns the first PreferenceFragment among the activity's fragments, or null when none
		// is shown.
		for (Fragment f : a.getFragmentManager().getFragments())
			if (f instanceof PreferenceFragment)
				return (PreferenceFragment) f;
		return null;
	}

	/** Taps the preference row at pos, as a user does in the settings list. */
	private static void tapPref(PreferenceFragment f, int pos) {
		ListView lv = f.getView().findViewById(android.R.id.list);
		// A null view with position pos is enough for the list to run its item click, as a tap on
		// that row.
		lv.performItemClick(null, pos, 0);
		idle();
	}

	/**
	 * One-pointer event whose tool type lets the view tell finger from stylus; x and y are screen
	 * coordinates.
	 */
	private void touch(int action, float x, float y, int tool) {
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties() };
		pp[0].id = 0;
		pp[0].toolType = tool;
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords() };
		pc[0].x = x;
		pc[0].y = y;
		pc[0].pressure = 1;
		pc[0].size = 1;
		// Down and event time are both 0; the event is recycled once the view has handled it.
		MotionEvent e = MotionEvent.obtain(0, 0, action, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.findViewById(R.id.fullscreen_content).dispatchTouchEvent(e);
		e.recycle();
	}

	private void drag(float x0, float y0, float x1, float y1, int tool) {
		touch(MotionEvent.ACTION_DOWN, x0, y0, tool);
		// The midpoint move gives the stroke two move steps rather than one jump.
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, tool);
		touch(MotionEvent.ACTION_MOVE, x1, y1, tool);
		touch(MotionEvent.ACTION_UP, x1, y1, tool);
		idle();
	}

	private void pressBack() {
		// Activity handles Back on key-up, so the down and up are both sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static boolean quitAsked() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into "null", so a dialog without a message gives
		// false instead of throwing.
		return d != null && d.isShowing() && "Quit?".equals(String.valueOf(shadowOf(d).getMessage()));
	}

	/** Clicks the button labelled textId on a shown bar of the drawing screen. */
	private void clickBarButton(int barId, int textId) {
		ViewGroup bar = activity.findViewById(barId);
		// Fails early when the bar is hidden, since its buttons could not be tapped.
		assertEquals(View.VISIBLE, bar.getVisibility());
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Casts every child to Button, so the bar must hold only buttons; every child whose
			// label matches is clicked.
			Button b = (Button) bar.getChildAt(i);
			if (b.getText().toString().equals(activity.getString(textId)))
				b.performClick();
		}
		idle();
	}

	private static String page(String name) {
		// Full help URL built from the fragment's own prefix and suffix, e.g. page("nav").
		return HelpDialogFragment.urlBase + name + HelpDialogFragment.urlSuffix;
	}

	/** Ends this run as the system does, then starts the app again as a new process would. */
	private void restart() {
		// Ends the activity in lifecycle order so it saves what it keeps, before the reset and a
		// fresh start read it back.
		controller.pause().stop().destroy();
		resetState();
		startApp();
	}

	// ---- jobs

	@Test
	public void settingsHeadersOpenTheirScreensAndChangedPrefsChangeBehaviour() {
		startApp();
		State.inst().get_controller().guiShowSettings();
		// Robolectric records started intents without launching them, so the settings activity is
		// built from the captured intent.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView headers = settings.getListView();
		assertEquals(3, headers.getAdapter().getCount());

		// Expected keys of each header's screen, in display order; the count is checked too, so
		// extra rows fail.
		String[][] keys = {
				{ "pref_pen_finger_pan", "pref_pen_snap_zoom", "pref_pen_snap_pan",
						"pref_pen_separate_pan_zoom", "pref_pen_ignore_small_zoom" },
				{ "pref_undo_back", "pref_undo_levels", "pref_use_envelopes", "pref_colors_dropper_counts_bg" },
				{ "pref_gui_big_trig", "pref_gui_big_menu" } };
		for (int h = 0; h < 3; h++) {
			headers.performItemClick(null, h, 0);
			idle();
			PreferenceFragment screen = shownScreen(settings);
			PreferenceScreen ps = screen.getPreferenceScreen();
			assertEquals(keys[h].length, ps.getPreferenceCount());
			for (int k = 0; k < keys[h].length; k++)
				assertEquals(keys[h][k], ps.getPreference(k).getKey());
			if (h == 0) {
				// Tapping a check row toggles it on.
				tapPref(screen, 0); // finger pan on
			} else if (h == 1) {
				tapPref(screen, 0); // Back undoes
				// Tapping the levels row opens its edit dialog; the text is set and OK stores it
				// as the string "1".
				tapPref(screen, 1); // undo levels: 1
				EditTextPreference levels = (EditTextPreference) ps.getPreference(1);
				levels.getEditText().setText("1");
				((AlertDialog) levels.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
			} else {
				tapPref(screen, 0); // big buttons
			}
			// Back returns from the screen to the header list before the next header is opened.
			settings.onBackPressed();
			idle();
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		assertTrue(sp.getBoolean("pref_pen_finger_pan", false));
		assertTrue(sp.getBoolean("pref_undo_back", false));
		assertEquals("1", sp.getString("pref_undo_levels", null));

		// back on the drawing screen the strip is drawn 72 dp high at once, no stroke in between
		View cv = activity.findViewById(R.id.control_content);
		Bitmap shown = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
		cv.draw(new Canvas(shown));
		// The pixel 60 px above the strip's bottom is only painted once the taller strip is laid
		// out.
		assertNotEquals(0, shown.getPixel(4, cv.getHeight() - 60));

		// one finger now pans instead of painting
		MyView mv = activity.findViewById(R.id.fullscreen_content);
		float docX = mv.screenXtoDocX(100);
		drag(100, 100, 160, 100, MotionEvent.TOOL_TYPE_FINGER);
		// A 60 px finger drag moves the doc under screen x 100 by 60 doc units, within 0.5, so it
		// panned and did not paint.
		assertEquals(docX - 60, mv.screenXtoDocX(100), 0.5f);

		// two stylus strokes, but only one undo level: Back undoes one, the next Back asks to quit
		drag(40, 40, 90, 90, MotionEvent.TOOL_TYPE_STYLUS);
		drag(60, 40, 110, 90, MotionEvent.TOOL_TYPE_STYLUS);
		pressBack();
		assertFalse(quitAsked());
		pressBack();
		// With one undo level, the second Back finds nothing to undo and brings up the Quit?
		// dialog instead.
		assertTrue(quitAsked());
	}

	@Test
	public void wrongExpiredOrEmptyPromoCodeIsRejectedAndAppStaysLocked() {
		startApp();
		// The loop includes the empty code; each round reopens the dialog, submits the code and
		// expects the rejection message with premium still off.
		for (String code : new String[] { "letmein", "appoftheday", "appgratuita", "" }) {
			State.inst().get_controller().guiShowPromo();
			idle();
			// The dialog is found through its fragment tag "promo_dlg".
			Dialog d = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("promo_dlg")).getDialog();
			((EditText) d.findViewById(R.id.txt_promo)).setText(code);
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(activity.getString(R.string.promoRejectedString),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(State.inst().get_cfg().isPremiumFunctionalityEnabled());
		}
	}

	@Test
	public void everyHelpEntryLoadsItsPage() throws Exception {
		startApp();
		assertEquals(page("quickstart"), helpPage(activity));
		Controller c = State.inst().get_controller();
		c.guiShowLayers();
		clickBarButton(R.id.layer_bar, R.string.menu_help);
		assertEquals(page("layers"), helpPage(activity));
		c.guiShowNavigation();
		clickBarButton(R.id.nav_bar, R.string.menu_help);
		assertEquals(page("nav"), helpPage(activity));
		c.guiShowFX();
		clickBarButton(R.id.fx_bar, R.string.menu_help);
		// The FX bar's help opens the same nav page as the navigation bar.
		assertEquals(page("nav"), helpPage(activity));
		c.guiShowHelp(HelpDialogFragment.TOPIC_MAIN);
		idle();
		assertEquals(page("index_free"), helpPage(activity));
		// the Help menu item of the brush manager, brush editor, colour screen and file browser
		Runnable[] opens = { () -> c.guiShowBrushes(false), c::guiEditCurrentBrush, () -> c.guiShowColors(false),
				c::guiShowFiles };
		Class<?>[] screens = { BrushManagerActivity.class, BrushEditAccordionActivity.class, ColorActivity.class,
				FileBrowserActivity.class };
		String[] pages = { "brushes", "brushes", "colors", "files" };
		for (int k = 0; k < screens.length; k++) {
			opens[k].run();
			Intent i = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[k].getName(), i.getComponent().getClassName());
			// Each screen is built from the intent its opener started, then its options menu is
			// made on a RoboMenu and Help is selected directly.
			Activity a = Robolectric.buildActivity(screens[k].asSubclass(Activity.class), i).setup().get();
			RoboMenu menu = new RoboMenu(a);
			a.onCreateOptionsMenu(menu);
			a.onOptionsItemSelected(menu.findItem(R.id.help));
			idle();
			assertEquals(page(pages[k]), helpPage(a));
		}

		// the next run of this newer version shows the news page
		restart();
		List<String> shown = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.webview) != null)
				shown.add(shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(shown.toString(), shown.contains(page("news")));
	}

	@Test
	public void brushesColoursBarAndOrientationComeBackInTheNextRun() {
		startApp();
		Controller c = State.inst().get_controller();
		BrushParams bp = State.inst().get_bparams();
		// Works on a copy, so the built-in Flat Oil brush stays as it was.
		SBrush mine = bp.getBrushByName("Flat Oil").makeCopy();
		mine.name = "My Oil";
		mine.category = BrushParams.BRUSHCAT_USER;
		mine.alpha = 0.33f;
		mine.dabDecalId = 4;
		mine.trackAttitude = false;
		bp.addUserBrush(mine);
		bp.setQuickbrush("My Oil", 1);
		bp.setQuickbrush("Sketch Pen", 4);
		c.doSelectBrush("My Oil");
		// Selecting slot 7 first makes the next colour set land in that slot, as getColor(7)
		// checks after the restart.
		c.doSetColorIdx(7);
		c.doSetColor(0xff123456);
		c.doSetColorScaleMode(ColorParams.GRAD_MODE_HILO);
		c.guiShowNavigation();
		clickBarButton(R.id.nav_bar, R.string.cdOrientation);
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Item 2 is clicked with its own child view and id.
		choices.performItemClick(choices.getChildAt(2), 2, 2); // Landscape
		idle();

		restart();
		bp = State.inst().get_bparams();
		// Exactly one user brush is saved and loaded back.
		assertEquals(1, bp.getUserBrushCount());
		SBrush back = bp.getUserBrushAt(0);
		assertEquals("My Oil", back.name);
		assertEquals(0.33f, back.alpha, 0f);
		assertEquals(4, back.dabDecalId);
		assertFalse(back.trackAttitude);
		assertTrue(back.dabTrackAttitude);
		assertEquals("My Oil", bp.getQuickbrushName(1));
		assertEquals("Sketch Pen", bp.getQuickbrushName(4));
		assertEquals("My Oil", bp.getCurrentBrush().name);
		ColorParams cp = State.inst().get_colorParams();
		assertEquals(7, cp.getCurrentIdx());
		assertEquals(0xff123456, cp.getColor(7));
		assertEquals(0xff123456, cp.getCurrentColor());
		assertEquals(ColorParams.GRAD_MODE_HILO, cp.getSweepMode());
		// The shown bar and the requested orientation also come back from the saved state.
		assertEquals(GUIState.SHOWBAR_NAV, State.inst().get_gui().getShowBar());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_bar).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	// ---- rules the jobs rest on

	@Test
	public void cfgGettersFallBackAndDropAStoredValueOfTheWrongType() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Each key holds a type its getter does not expect: strings for the int and bool getters,
		// an int for the string getter and for the string-as-int getter, a non-numeric string, and
		// a boolean for the string-as-float getter.
		sp.edit().putString("i", "7").putString("b", "true").putInt("s", 3).putInt("si", 5)
				.putString("bad", "abc").putBoolean("f", true).commit();
		CfgAndroidPrefs cfg = new CfgAndroidPrefs(sp);
		assertEquals(9, cfg.getInt("i", 9));
		assertFalse(cfg.getBool("b", false));
		assertEquals("d", cfg.getString("s", "d"));
		assertEquals(10, cfg.getStringAsInt("si", 10));
		assertEquals(10, cfg.getStringAsInt("bad", 10));
		assertEquals(1.5f, cfg.getStringAsFloat("f", 1.5f), 0f);
		// Each wrong-typed key was removed from storage, not just skipped.
		assertTrue(sp.getAll().isEmpty());
		// a missing key gives the default, and a well-typed value is read as stored
		assertEquals(10, cfg.getStringAsInt(UndoStack.PREF_UNDO_LEVELS, UndoStack.DEFAULT_UNDO_LEVELS));
		sp.edit().putString(UndoStack.PREF_UNDO_LEVELS, "3").commit();
		// The stored string "3" is parsed to the int 3.
		assertEquals(3, cfg.getStringAsInt(UndoStack.PREF_UNDO_LEVELS, UndoStack.DEFAULT_UNDO_LEVELS));
		assertFalse(cfg.isPremiumFunctionalityEnabled());
	}

	@Test
	public void persisterRoundTripsBrushesColoursAndGuiState() throws Exception {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		BrushParams bp = new BrushParams();
		SBrush b = new SBrush();
		b.name = "Mine";
		b.comment = "note";
		b.category = BrushParams.BRUSHCAT_USER;
		// every stored field gets a value unlike its default and unlike the load fallbacks
		int n = 1;
		// Sets every public instance field by reflection: booleans are flipped, ints become 101,
		// 102 and so on, and floats become 0.25 plus the running count. n counts across both, so
		// the first int is 101 and a float after it gets 2.25. category is skipped so it stays
		// BRUSHCAT_USER.
		for (Field f : SBrush.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			if (f.getType() == boolean.class)
				f.set(b, !f.getBoolean(b));
			else if (f.getType() == int.class && !f.getName().equals("category"))
				f.set(b, 100 + n++);
			else if (f.getType() == float.class)
				f.set(b, 0.25f + n++);
		}
		bp.addUserBrush(b);
		// A second user brush with default fields checks that more than one brush round-trips.
		bp.addUserBrush(new SBrush());
		bp.getUserBrushAt(1).name = "Other";
		bp.setQuickbrush("Mine", 0);
		bp.setQuickbrush("Hard Eraser", 3);
		bp.setCurrentBrush("Other");
		Persister.saveBrushParams(sp, bp);
		BrushParams back = Persister.loadBrushParams(sp);
		assertEquals(2, back.getUserBrushCount());
		// Compares all public fields, static ones included, which match on both sides anyway.
		for (Field f : SBrush.class.getFields())
			assertEquals(f.getName(), f.get(b), f.get(back.getUserBrushAt(0)));
		assertEquals("Other", back.getUserBrushAt(1).name);
		for (int i = 0; i < BrushParams.NUM_QUICKBRUSHES; i++)
			assertEquals(bp.getQuickbrushName(i), back.getQuickbrushName(i));
		assertEquals("Other", back.getCurrentBrush().name);

		ColorParams cp = new ColorParams();
		for (int i = 0; i < ColorParams.STORED_COLORS; i++)
			cp.setColor(i, 0x01020304 * (i + 1));
		cp.setSweepMode(ColorParams.GRAD_MODE_FREE_2);
		// Current index 14 is checked after the load, along with the colour it selects.
		cp.setCurrentIdx(14);
		Persister.saveColorParams(sp, cp);
		ColorParams cback = Persister.loadColorParams(sp);
		for (int i = 0; i < ColorParams.STORED_COLORS; i++)
			assertEquals(cp.getColor(i), cback.getColor(i));
		assertEquals(ColorParams.GRAD_MODE_FREE_2, cback.getSweepMode());
		assertEquals(14, cback.getCurrentIdx());
		assertEquals(cp.getCurrentColor(), cback.getCurrentColor());

		GUIState gs = new GUIState();
		gs.setShowBar(GUIState.SHOWBAR_FX);
		// Bar and orientation are set to FX and portrait so the loaded state can be told apart
		// from a fresh GUIState.
		gs.setOrientation(GUIState.ORIENT_PORT);
		Persister.saveGUIState(sp, gs);
		GUIState gback = Persister.loadGUIState(sp);
		assertEquals(GUIState.SHOWBAR_FX, gback.getShowBar());
		assertEquals(GUIState.ORIENT_PORT, gback.getOrientation());
	}
}
