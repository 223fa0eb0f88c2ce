/*
 * Turns the painting activity's commands into changes on the shared State: its document, undo
 * stack, GUI state, brush and color settings and config. It then asks the views to redraw. After
 * layer-structure changes, loads and new documents, the undo stack is cleared or rebuilt and
 * seeded through pushStart with the current layer's bitmap and index, so undo starts from the new
 * state. Redraws go through invalidateAll, which repaints the drawing and control views and
 * rebuilds the layer list while that bar is shown. doSetupState fills State and creates the first
 * document, so the other commands rely on it having run.
 */
package com.meltelix.app;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.brirevel.spaint.R;
import com.mobeta.android.dslv.DragSortListView;
import com.meltelix.engine.Doc;
import com.meltelix.engine.DocBg;
import com.meltelix.engine.Guide;
import com.meltelix.engine.Layer;
import com.meltelix.engine.MemoryWatcher;
import com.meltelix.engine.UndoStack;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class Controller {

	/**
	 * Owning activity, used to find views, open files and streams, show dialogs and start other
	 * screens.
	 */
	private SPaintActivity _spaint;

	public Controller(SPaintActivity sp) {
		_spaint = sp;
	}

	/**
	 * Refuses up front when fewer than four bitmaps of the current layer's size are reported as
	 * still fitting. Otherwise it adds the layer and reseeds undo on the layer that is now
	 * current.
	 */
	public void doAddLayer() {
		if (MemoryWatcher.inst().howManyBitmapsLeft(State.inst().get_doc().getCurrentLayer().get_Bitmap()) < 4) {
			(new DialogFactory(_spaint)).showError("Unable to add layer",
					"Unable to allocate bitmaps due to memory constraints.");
			return;
		}
		try {
			State.inst().get_doc().addLayer(0);
			State.inst().get_undo().clear();
			State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
					State.inst().get_doc().get_currentLayer());
			invalidateAll();
		} catch (SPaintMemoryException spe) {
			(new DialogFactory(_spaint)).showError("Unable to add layer",
					"Not enough spare memory -- try allocating more memory to this app in Android.");
		}
	}

	/**
	 * Returns true when the back press was consumed. An open main menu is closed first; otherwise
	 * any visible bar is hidden. Only with neither shown does the undo preference (off by default)
	 * decide, and then the result is whether something was undone.
	 */
	public boolean doBack() {
		if (_spaint.getMainMenuStatus()) {
			_spaint.showMainMenu(false);
		} else if (State.inst().get_gui().getShowBar() != GUIState.SHOWBAR_NONE) {
			guiShowNoBar();
		} else {
			if (State.inst().get_cfg().getBool(PREF_UNDO_BACK, false))
				return doUndo();
			else
				return false;
		}
		return true;
	}

	public void doClearWithCheck() {
		DialogFactory df = new DialogFactory(_spaint);
		df.showOKCancel(_spaint.getResources().getString(R.string.clearprompt), new DialogListener() {
			@Override
			public void dialogResult(int which, String text) {
				if (which == DialogFactory.DIALOG_OK) {
					doClear();
				}
			}
		});
	}

	public void doClear() {
		_spaint.showAd();
		State.inst().get_doc().clearEverything();
		doCenterDoc();
		invalidateAll();
		// fully reset the Undo stack
		State.inst().set_undo(null);
		State.inst().set_undo(new UndoStack(State.inst().get_doc(), State.inst().get_cfg()));
		State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
				State.inst().get_doc().get_currentLayer());
	}

	/**
	 * Puts the guide's center at the document middle and its second point 180 pixels to the right,
	 * using integer halves. A 1080 by 1921 document gives center (540, 960) and guide (720, 960).
	 * Without a guide only the view is recentered.
	 */
	public void doCenterDoc() {
		Guide g = State.inst().get_gui().getGuide();
		if (g != null) {
			g.setCenter(State.inst().get_doc().get_cx() / 2, State.inst().get_doc().get_cy() / 2);
			g.setGuide(State.inst().get_doc().get_cx() / 2 + 180, State.inst().get_doc().get_cy() / 2);
		}
		_spaint.centerDoc();
	}

	/**
	 * Deletes the current layer, then reseeds undo with whichever layer the document makes current
	 * afterwards.
	 */
	public void doDeleteLayer() {
		State.inst().get_doc().deleteLayer(getCurrentLayerIdx());
		State.inst().get_undo().clear();
		State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
				State.inst().get_doc().get_currentLayer());
		invalidateAll();
	}

	/**
	 * Assumes a guide exists; only the drawing view is repainted, not the controls.
	 */
	public void doSetGuide(int t) {
		Guide g = State.inst().get_gui().getGuide();
		g.set_type(t);
		invalidateView();
	}

	/**
	 * Reads a saved document from app-private storage and names it after the last path segment of
	 * filename. On a memory or any other error it shows the message and falls back to a blank
	 * screen-sized document. In both cases a fresh undo stack is then built for the document in
	 * State.
	 */
	public void doLoad(String filename) {
		Log.i("sp", "loading from " + filename);
		try {
			// before we load, clear up some memory space
			State.inst().set_doc(null);
			System.gc();
			// now try to load
			FileInputStream fstream = _spaint.openFileInput(filename);
			DataInputStream istream = new DataInputStream(fstream);
			Doc d;
			try {
				d = Persister.loadDoc(istream);
			} finally {
				istream.close();
				fstream.close();
			}
			String docname = (Uri.parse(filename).getLastPathSegment());
			d.set_name(docname);
			State.inst().set_doc(d);
			State.inst().get_doc().setDirty(false);
			doCenterDoc();
		} catch (SPaintMemoryException spe) {
			(new DialogFactory(_spaint)).showError("Low memory", spe.getMessage());
			doNewDoc();
		} catch (Exception e) {
			(new DialogFactory(_spaint)).showError("Error in load", e.getMessage());
			doNewDoc();
		}
		State.inst().set_undo(new UndoStack(State.inst().get_doc(), State.inst().get_cfg()));
		State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
				State.inst().get_doc().get_currentLayer());
		invalidateAll();
	}

	/**
	 * Imports a picture from a content Uri as a new one-layer document whose pixel count is kept
	 * at or below pixels.
	 */
	public void doLoadImage(Uri data, int pixels) {
		try {
			InputStream in = _spaint.getContentResolver().openInputStream(data);
			Bitmap orig_src;
			try {
				// OutOfMemoryError is an Error, not an Exception, so the outer catch would not see
				// it; it needs its own catch here.
				orig_src = BitmapFactory.decodeStream(in);
			} catch (OutOfMemoryError e) {
				(new DialogFactory(_spaint)).showAlert("Not enough memory to load image, sorry.");
				return;
			} finally {
				in.close();
			}
			// Each side is divided by the square root of the area ratio, so the area shrinks to
			// about pixels. For 4000 by 3000 with pixels 3000000, the ratio is 4, the factor 2,
			// and the result 2000 by 1500. The int casts truncate, so the result can fall slightly
			// below the limit.
			if (orig_src.getWidth() * orig_src.getHeight() > pixels) {
				float scale_factor = (float) Math
						.sqrt(1.0 * orig_src.getWidth() * orig_src.getHeight() / (1.0 * pixels));
				(new DialogFactory(_spaint)).showToast("Reduced input file size.");
				Bitmap resized = Bitmap.createBitmap((int) (orig_src.getWidth() / scale_factor),
						(int) (orig_src.getHeight() / scale_factor), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas();
				c.setBitmap(resized);
				c.drawBitmap(orig_src, new Rect(0, 0, orig_src.getWidth(), orig_src.getHeight()),
						new Rect(0, 0, resized.getWidth(), resized.getHeight()), new Paint());
				orig_src = resized;
			}
			int bmpsavail = MemoryWatcher.inst().howManyBitmapsLeft(orig_src);
			Log.i("spmem", MemoryWatcher.inst().getMemString());
			Log.i("sp", "load external img -- " + bmpsavail + " possible bmps");
			// The exception drops into the outer catch, which makes a blank document and shows the
			// error.
			if (bmpsavail < 2)
				throw new SPaintMemoryException("Can't load bitmap due to memory constraints");
			// Old document and undo stack are released before the new Doc allocates its bitmaps.
			State.inst().set_doc(null);
			State.inst().set_undo(null); // free up some memory
			System.gc();
			Doc d = new Doc(orig_src.getWidth(), orig_src.getHeight(), new DocBg(), State.inst().get_cfg());
			// The layer gets a mutable ARGB_8888 copy so it can be painted on.
			d.getCurrentLayer().set_Bitmap(orig_src.copy(Bitmap.Config.ARGB_8888, true));
			String docname = data.getLastPathSegment();
			if (docname != null) {
				// Only the last dot and what follows go: "photo.final.png" becomes "photo.final",
				// and a name without a dot stays as is.
				docname = docname.replaceFirst("[.][^.]+$", ""); // strip
																 // extension
				d.set_name(docname);
			}
			// Marked dirty, whereas a document read by doLoad starts clean.
			d.setDirty(true);
			State.inst().set_doc(d);
			State.inst().set_undo(new UndoStack(State.inst().get_doc(), State.inst().get_cfg()));
			State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
					State.inst().get_doc().get_currentLayer());
			invalidateAll();
		} catch (Exception e) {
			doNewDoc();
			(new DialogFactory(_spaint)).showError("Unable to load image", e.toString());
		}
	}

	/**
	 * Merges the current layer downward, then reseeds undo on whichever layer is current
	 * afterwards.
	 */
	public void doMergeLayer() {
		State.inst().get_doc().mergeDownLayer(getCurrentLayerIdx());
		State.inst().get_undo().clear();
		State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
				State.inst().get_doc().get_currentLayer());
		invalidateAll();
	}

	/**
	 * Creates a document the size of the default display in pixels.
	 */
	public void doNewDoc() {
		DisplayMetrics met = new DisplayMetrics();
		_spaint.getWindowManager().getDefaultDisplay().getMetrics(met);
		int width = met.widthPixels;
		int height = met.heightPixels;
		doNewDoc(width, height);
	}

	/**
	 * A width or height below 1 falls back to the display size for both sides, so (0, 800) becomes
	 * the full screen size. If the Doc constructor throws, set_doc is never reached and the
	 * previous document and undo stack stay in State.
	 */
	public void doNewDoc(int width, int height) {
		if (width < 1 || height < 1) {
			DisplayMetrics met = new DisplayMetrics();
			_spaint.getWindowManager().getDefaultDisplay().getMetrics(met);
			width = met.widthPixels;
			height = met.heightPixels;
		}
		try {
			State.inst().set_doc(new Doc(width, height, new DocBg(), State.inst().get_cfg()));
			State.inst().set_undo(new UndoStack(State.inst().get_doc(), State.inst().get_cfg()));
			State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
					State.inst().get_doc().get_currentLayer());
			doCenterDoc();
			invalidateAll();
		} catch (SPaintMemoryException spe) {
			(new DialogFactory(_spaint)).showError("Unable to create document",
					"Not enough spare memory -- try allocating more memory to this app in Android.");
		}
	}

	/**
	 * Returns whether the undo stack redid a step; views are repainted only then.
	 */
	public boolean doRedo() {
		boolean retval = State.inst().get_undo().redo();
		if (retval) {
			invalidateAll();
		}
		return retval;
	}

	/**
	 * from and to go straight to moveLayer; undo is then reseeded on whichever layer is current.
	 */
	public void doReorderLayers(int from, int to) {
		State.inst().get_doc().moveLayer(from, to);
		State.inst().get_undo().clear();
		State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
				State.inst().get_doc().get_currentLayer());
		invalidateAll();
	}

	public void doSave() {
		_spaint.saveDoc();
	}

	/**
	 * Saves only brush, GUI and color settings to the preferences; the document itself goes
	 * through doSave.
	 */
	public void doSaveState(SharedPreferences b) {
		Persister.saveBrushParams(b, State.inst().get_bparams());
		Persister.saveGUIState(b, State.inst().get_gui());
		Persister.saveColorParams(b, State.inst().get_colorParams());
	}

	/**
	 * Undo is reset only when the index changes, so reselecting the current layer keeps its
	 * history.
	 */
	public void doSelectLayer(int n) {
		int prev = State.inst().get_doc().get_currentLayer();
		State.inst().get_doc().set_currentLayer(n);
		if (prev != n) {
			State.inst().get_undo().clear();
			State.inst().get_undo().pushStart(State.inst().get_doc().getCurrentLayer().get_Bitmap(),
					State.inst().get_doc().get_currentLayer());
		}
		invalidateAll();
	}

	public void doSetBg(int mode, int color) {
		State.inst().get_doc().get_bg().set_color(color);
		State.inst().get_doc().get_bg().set_mode(mode);
		invalidateAll();
	}

	public void doSetColor(int c) {
		State.inst().get_colorParams().setCurrentColor(c);
	}

	public void doSetColorIdx(int c) {
		State.inst().get_colorParams().setCurrentIdx(c);
	}

	public void doSetColorScaleMode(int mode) {
		State.inst().get_colorParams().setSweepMode(mode);
	}

	public void doSetColorScalePosition(float f) {
		State.inst().get_colorParams().setSweepPosition(f);
	}

	/**
	 * Changes layer n, which need not be the current layer.
	 */
	public void doSetLayerAlpha(int n, int a) {
		State.inst().get_doc().getLayerAt(n).set_alpha(a);
		invalidateAll();
	}

	/**
	 * Applies all four settings to the current layer before a single repaint.
	 */
	public void doSetLayerProperties(int modeInt, boolean hasColor, int blendColor, int multColor) {
		Layer l = State.inst().get_doc().getCurrentLayer();
		l.set_blendColor(blendColor);
		l.set_mode(modeInt);
		l.set_useBlendColor(hasColor);
		l.set_multColor(multColor);
		invalidateAll();
	}

	/**
	 * Registers this controller in State, then fills each missing piece. The cfg wraps the
	 * preferences, brush, GUI and color settings are loaded from them, and a blank document is
	 * made only when none exists. Pieces already in State are kept, so calling this again leaves
	 * them as they are.
	 */
	public void doSetupState(SharedPreferences b) {
		State.inst().set_controller(this);
		// initialize state if we haven't done so yet
		if (State.inst().get_cfg() == null)
			State.inst().set_cfg(new CfgAndroidPrefs(b));
		// load or initialize state from saved preferences
		if (State.inst().get_bparams() == null)
			State.inst().set_bparams(Persister.loadBrushParams(b));
		if (State.inst().get_gui() == null)
			State.inst().set_gui(Persister.loadGUIState(b));
		if (State.inst().get_colorParams() == null)
			State.inst().set_colorParams(Persister.loadColorParams(b));
		// initialize a document if we haven't done so yet
		if (State.inst().get_doc() == null) {
			doNewDoc();
		}
		// finally do cleanup tasks
		guiRestore();
	}

	public void doSetViewMode(int m) {
		State.inst().get_gui().setViewMode(m);
		invalidateAll();
	}

	/**
	 * A second toggle always returns to normal mode, not to any mode that was active before;
	 * doToggleEraser works the same way.
	 */
	public void doToggleAlphalock() {
		if (State.inst().get_bparams().isAlphalockModeSet())
			State.inst().get_bparams().setNormalMode();
		else
			State.inst().get_bparams().setAlphalockMode();
		invalidateAll();
	}

	public void doToggleEraser() {
		if (State.inst().get_bparams().isEraserModeSet())
			State.inst().get_bparams().setNormalMode();
		else
			State.inst().get_bparams().setEraserMode();
		invalidateAll();
	}

	public void doSelectQuickbrush(int qb) {
		State.inst().get_bparams().selectQuickbrush(qb);
		invalidateAll();
	}

	public void doSelectBrush(String brushName) {
		State.inst().get_bparams().setCurrentBrush(brushName);
		invalidateAll();
	}

	/**
	 * Flips the visibility of layer n, then repaints everything.
	 */
	public void doToggleLayer(int n) {
		State.inst().get_doc().getLayerAt(n).set_visible(!State.inst().get_doc().getLayerAt(n).is_visible());
		invalidateAll();
	}

	/**
	 * deg is a code: 90 and -90 rotate, 10 and 11 call reflectDoc with true and false, and any
	 * other value changes nothing. A memory failure only shows an error. Recentering and clearing
	 * undo run after the switch in every case.
	 */
	public void doTransformDoc(int deg) {
		try {
			switch (deg) {
				case 90:
					State.inst().get_doc().rotateDoc(90);
					break;
				case -90:
					State.inst().get_doc().rotateDoc(-90);
					break;
				case 10:
					State.inst().get_doc().reflectDoc(true);
					break;
				case 11:
					State.inst().get_doc().reflectDoc(false);
					break;
				default:
					break;
			}
		} catch (SPaintMemoryException spe) {
			(new DialogFactory(_spaint)).showError("Unable to do transformation", "Not enough memory.");
		}
		doCenterDoc();
		State.inst().get_undo().clear();
		invalidateAll();
	}

	public boolean doUndo() {
		boolean retval = State.inst().get_undo().undo();
		if (retval) {
			invalidateAll();
		}
		return retval;
	}

	private int getCurrentLayerIdx() {
		return State.inst().get_doc().get_currentLayer();
	}

	public void guiEditCurrentBrush() {
		_spaint.startBrushEditActivity();
	}

	public void guiHide() {
		State.inst().get_gui().setHiding(true);
		_spaint.showLayers(false);
		_spaint.showNav(false);
		// we also need to ask for a redraw of the controls
		_spaint.invalidateControls();
	}

	/**
	 * Maps screen coordinates to document pixels through the drawing view, truncating to int, and
	 * returns that pixel's color.
	 */
	public int guiGetColorAtScreenCoords(float x, float y) {
		MyView mv = (MyView) _spaint.findViewById(R.id.fullscreen_content);
		if (mv != null) {
			int dx = (int) mv.screenXtoDocX(x);
			int dy = (int) mv.screenYtoDocY(y);
			return State.inst().get_doc().getPixelAt(dx, dy);
		} else
			// no drawing view: fall back to mid-grey
			return 0xFF808080;
	}

	/**
	 * Shows the layers, navigation or FX panel according to the stored bar, or none of them for
	 * SHOWBAR_NONE.
	 */
	public void guiRestore() {
		State.inst().get_gui().setHiding(false);
		_spaint.showLayers(State.inst().get_gui().getShowBar() == GUIState.SHOWBAR_LAYERS);
		_spaint.showNav(State.inst().get_gui().getShowBar() == GUIState.SHOWBAR_NAV);
		_spaint.showFX(State.inst().get_gui().getShowBar() == GUIState.SHOWBAR_FX);
		_spaint.invalidateControls();
	}

	public void guiShowBrushes(boolean useLegacy) {
		_spaint.startBrushManager();
	}

	public void guiShowColors(boolean useLegacy) {
		_spaint.startColorActivity();
	}

	public void guiShowFiles() {
		_spaint.startFileManagerWithSave();
	}

	/**
	 * The guiShow methods share one order: reset the view mode, record the bar in GUI state, then
	 * let guiRestore show it.
	 */
	public void guiShowFX() {
		doSetViewMode(GUIState.VIEWMODE_DEFAULT);
		State.inst().get_gui().setShowBar(GUIState.SHOWBAR_FX);
		guiRestore();
	}

	public void guiShowHelp(int sectionID) {
		_spaint.startHelpActivity(sectionID);
	}

	public void guiShowLayers() {
		doSetViewMode(GUIState.VIEWMODE_DEFAULT);
		// The layer list is filled before its bar appears.
		refreshLayerList();
		State.inst().get_gui().setShowBar(GUIState.SHOWBAR_LAYERS);
		guiRestore();
	}

	public void guiShowMainMenu(boolean show) {
		_spaint.showMainMenu(show);
	}

	public void guiShowNavigation() {
		doSetViewMode(GUIState.VIEWMODE_DEFAULT);
		State.inst().get_gui().setShowBar(GUIState.SHOWBAR_NAV);
		guiRestore();
	}

	public void guiShowNoBar() {
		doSetViewMode(GUIState.VIEWMODE_DEFAULT);
		State.inst().get_gui().setShowBar(GUIState.SHOWBAR_NONE);
		guiRestore();
	}

	public void guiShowPromo() {
		_spaint.startPromoActivity();
	}

	public void guiShowSettings() {
		_spaint.startSettingsActivity();
	}

	/**
	 * The drawing view is repainted first. The control view's items are then resized to its
	 * current size before it repaints.
	 */
	public void invalidateAll() {
		invalidateView();
		ControlView v = (ControlView) _spaint.findViewById(R.id.control_content);
		if (v != null) {
			v.resizeItems(v.getWidth(), v.getHeight());
			v.invalidate();
		}
		// The layer list is rebuilt only while the layers bar is shown; guiShowLayers fills it on
		// opening.
		if (State.inst().get_gui().getShowBar() == GUIState.SHOWBAR_LAYERS)
			refreshLayerList();
	}

	private void invalidateView() {
		View v = _spaint.findViewById(R.id.fullscreen_content);
		if (v != null)
			v.invalidate();
	}

	/**
	 * Sets a new adapter over the document's current layer list on each call.
	 */
	private void refreshLayerList() {
		DragSortListView lv = (DragSortListView) _spaint.findViewById(R.id.layer_listview);
		ArrayList<Layer> layers = State.inst().get_doc().getLayerList();
		lv.setAdapter(new LayerAdapter(_spaint, this, layers));
	}

	/**
	 * Config key read by doBack; when unset it counts as false.
	 */
	private static final String PREF_UNDO_BACK = "pref_undo_back";

}
