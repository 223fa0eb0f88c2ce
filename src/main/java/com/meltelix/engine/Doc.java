/*
 * Holds a painting: its size, a background, and up to six same-size layers in a list where index 0
 * is drawn on top and the last index at the bottom. Layer edits keep a current-layer index clamped
 * into the list and set a dirty flag. Adding a layer by position, rotating and reflecting first
 * ask the memory watcher for room. draw composites the background and the visible layers into any
 * canvas at full size, scaled, or as a small patch, and the patch mode drives color picking
 * through a private 5×5 bitmap.
 */
package com.meltelix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.meltelix.app.SPaintMemoryException;

import java.util.ArrayList;

/**
 * A painting is : size, bg, vector of layers, etc.
 */
public class Doc {
	public static final int DRAW_FILL = 0;
	public static final int DRAW_SCALED = 1;
	public static final int DRAW_PATCH = 2;
	
	public static final int ROTATE_90CLOCK = 90;
	public static final int ROTATE_90ANTICLOCK = -90;
	public static final int REFLECT_HORIZONTAL = 10;
	public static final int REFLECT_VERTICAL = 11;
	/**
	 * Cap on layers; addLayer by position does nothing once it is reached.
	 */
	private static final int MAXLAYERS = 6;
	/**
	 * Side of the square color-picking patch; because it is odd, it has a single center pixel at
	 * MINIPATCH/2 = 2.
	 */
	private static final int MINIPATCH = 5;
	
	public static final String PREF_DROPPER_BG = "pref_colors_dropper_counts_bg";

	private ArrayList<Layer> _layers;
	private int _currentLayer;
	private DocBg _bg;
	private int _cx;
	private int _cy;
	private boolean _isDirty;
	private Paint _p;
	/**
	 * Every getPixelAt call reuses this canvas and bitmap, so each call overwrites the previous
	 * patch.
	 */
	private Canvas _miniCanvas;
	private Bitmap _miniBmp;
	private SConfig _settings;	
	
	private String _name;

	public String get_name() {
		return _name;
	}

	public void set_name(String name) {
		this._name = name;
	}

	public int get_cx() {
		return _cx;
	}
	public int get_cy() {
		return _cy;
	}

	public Doc(int cx, int cy, DocBg bg, SConfig s) throws SPaintMemoryException {
		_settings = s;
		_cx = cx;
		_cy = cy;
		_bg = bg;
		_layers = new ArrayList<Layer>();
		_isDirty = false;
		_p = new Paint();
		// The list must exist before addLayer creates the first layer, which can throw when memory
		// is short; clearEverything then resets the dirty flag that addLayer set.
		_miniCanvas = new Canvas();
		_miniBmp = Bitmap.createBitmap(MINIPATCH, MINIPATCH, Bitmap.Config.ARGB_8888);
		
		_miniCanvas.setBitmap(_miniBmp);
		addLayer(0);
		set_currentLayer(0);
		_name = "";
		++docCount;
		Log.i("sp", "Created doc " + docCount);
		clearEverything();
	}
	/**
	 * Counts Doc instances for logging; the constructor raises it and finalization lowers it.
	 */
	private static int docCount = 0;
	
	@Override
	protected void finalize() throws Throwable {
		Log.i("sp", "Destroyed doc -- " + docCount);
		--docCount;
	}
	
	public void addLayer(int pos) throws SPaintMemoryException {
		if (_layers.size() >= MAXLAYERS)
			return;
		// A position equal to the size appends at the bottom, anything beyond that is ignored, and
		// the new layer becomes current.
		if (pos > _layers.size())
			return;
		// Two free bitmaps of document size are required, otherwise it throws.
		if (MemoryWatcher.inst().howManyBitmapsLeft(_cx, _cy) < 2)
			throw new SPaintMemoryException("Not enough free memory to add layer.");
		
		_isDirty = true;
		Layer l = new Layer(_cx, _cy);
		_layers.add(pos, l);
		set_currentLayer(pos);
	}
	
	public void rotateDoc(int angle) throws SPaintMemoryException {
		if (MemoryWatcher.inst().howManyBitmapsLeft(_cx, _cy) < 2)
			throw new SPaintMemoryException("Not enough free memory to rotate document.");
		
		// Other angles do nothing, though the memory check still runs. After a quarter turn, width
		// and height swap, so 800×600 becomes 600×800.
		if (angle == ROTATE_90CLOCK || angle == ROTATE_90ANTICLOCK) {
			_isDirty = true;
			for (int i = 0; i < _layers.size(); i++)
				_layers.get(i).rotate(angle);				
			int tmp = _cx; _cx = _cy; _cy = tmp;  // swap
		}			
	}
	
	public void reflectDoc(boolean fHorizontal) throws SPaintMemoryException {
		if (MemoryWatcher.inst().howManyBitmapsLeft(_cx, _cy) < 2)
			throw new SPaintMemoryException("Not enough free memory to reflect document.");
		_isDirty = true;
		for (int i = 0; i < _layers.size(); i++) {
			_layers.get(i).reflect(fHorizontal);				
		}
	}

	/**
	 * @param posn Position of layer to delete
	 * @return true if a layer was removed (never the last remaining one)
	 */
	public boolean deleteLayer(int posn) {
		_isDirty = true;
		if (posn < _layers.size() && _layers.size() > 1) {
			// Keeps the current index on the same layer when that layer sat below the removed one:
			// with three layers and current 2, deleting 1 makes current 1. Deleting the current
			// layer selects the index above it, or stays at 0.
			if (_currentLayer >= posn && _currentLayer > 0)
				set_currentLayer( _currentLayer - 1);
			_layers.remove(posn);
			return true;
		} else {
			return false;
		}
	}
	
	public void clearLayer(int posn) {
		_isDirty = true;
		getLayerAt(posn).clear();
	}
	
	public Bitmap getLayerThumbnail(int posn, int cx, int cy) {
		if (posn >= _layers.size())
			return null;
		// Taking the larger ratio fits the whole document in the box with its aspect kept; 800×600
		// into 100×100 gives scale 8 and a 100×75 thumbnail.
		float scaleX = _cx / (float) cx;
		float scaleY = _cy / (float) cy;
		float scale = Math.max(scaleX, scaleY);
		Bitmap b = Bitmap.createBitmap((int) (_cx / scale), 
				(int) (_cy / scale), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas();
		c.setBitmap(b);
		_bg.draw(c, b.getWidth(), b.getHeight());
		c.drawBitmap(_layers.get(posn).get_Bitmap(), 
				new Rect(0,0,_cx,_cy), 
				new Rect(0,0,(int)(_cx / scale),(int)(_cy / scale)), null);
		return b;
	}
	
	/**
	 * Reset to a single cleared layer
	 */
	public void clearEverything() {
		_isDirty = false;
		_name = "";
		_currentLayer = 0;
		// Layer 0's object is kept and cleared, and every other layer is dropped.
		_layers.get(0).clear();
		while (_layers.size() > 1)
			_layers.remove(1);
	}
	
	public Layer getLayerAt(int posn) {
		if (posn < 0 || posn >= _layers.size()) {
			Log.e("sp", "Can't get layer " + posn + " of " + _layers.size());
			// An out-of-range position is logged and falls back to layer 0 rather than throwing.
			posn = 0;
		}
		return _layers.get(posn);
	}
	
	public Layer getCurrentLayer() {
		return getLayerAt(_currentLayer);
	}
	
	/**
	 * Returns the live list, so a caller's changes act on the document without setting the dirty
	 * flag.
	 */
	public ArrayList<Layer> getLayerList() {
		return _layers;
	}
	public void setDirty(boolean dirty) {
		this._isDirty = dirty;
	}

	public boolean isDirty() {
		return _isDirty;
	}

	/**
	 * Draw painting into a canvas
	 * @param c canvas
	 * @param param target width for DRAW_SCALED, patch center x for DRAW_PATCH
	 * @param param2 target height for DRAW_SCALED, patch center y for DRAW_PATCH
	 * @param mode DRAW_FILL, DRAW_SCALED or DRAW_PATCH
	 * @param bQuick whether to draw the background
	 */
	public void draw(Canvas c, int param, int param2, int mode, boolean bQuick) {
		_p.setAlpha(255);
		_p.setColorFilter(null);
		_p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		
		// The background is drawn only when bQuick is true, at document size in every mode, with
		// its own paint.
		if (bQuick) {
			_bg.draw(c, _cx, _cy);
		}
		// Going from the end draws the last layer first, so lower indices land on top. Each
		// visible layer uses its own alpha, blend mode and optional color filter.
		for (int i = _layers.size() - 1; i >= 0; i--) {
			if (_layers.get(i).is_visible()) {
				_p.setAlpha(_layers.get(i).get_alpha());
				_p.setXfermode(new PorterDuffXfermode(_layers.get(i).getPDMode()));
				if (_layers.get(i).is_useBlendColor())
					_p.setColorFilter(_layers.get(i).getColorFilter());
				else
					_p.setColorFilter(null);
				switch (mode) {
				case DRAW_SCALED:
					Rect rs = new Rect(0, 0, _cx, _cy);
					Rect rd = new Rect(0, 0, param, param2);
					c.drawBitmap(_layers.get(i).get_Bitmap(), rs, rd, _p);
					break;
				case DRAW_PATCH:
					// A 5×5 source square centered on (param, param2); for (10, 10) it spans 8 up
					// to 13 exclusive and maps one to one onto the patch.
					rs = new Rect(param - MINIPATCH/2, param2 - MINIPATCH/2,
							param + MINIPATCH/2 + 1, param2 + MINIPATCH/2 + 1);
					rd = new Rect(0, 0, MINIPATCH, MINIPATCH);
					c.drawBitmap(_layers.get(i).get_Bitmap(), rs, rd, _p);
					break;
				default:
					c.drawBitmap(_layers.get(i).get_Bitmap(), 0f, 0f, _p);
					break;
				}					
			}
		}
	}

	public DocBg get_bg() {
		return _bg;
	}

	public void set_bg(DocBg bg) {
		this._bg = bg;
	}

	/**
	 * Determine the color at pixel x, y
	 * 
	 * @param x
	 * @param y
	 * @return ARGB color
	 */
	public int getPixelAt(int x, int y) {
		
		// Starting from transparent grey means a spot with nothing drawn reads back with alpha 0.
		// The preference, which defaults to true, decides whether the background counts toward the
		// picked color.
		_miniBmp.eraseColor(0x00808080); // transparent mid grey
		draw(_miniCanvas, x, y, DRAW_PATCH, _settings.getBool(PREF_DROPPER_BG, true));
		// The patch center corresponds to (x, y) in the document.
		return _miniBmp.getPixel(MINIPATCH/2, MINIPATCH/2);
	}
	
	public Bitmap getThumbnail() {
		// Uses one sixth in each direction with integer division, so 800×600 gives 133×100.
		Bitmap bmp = Bitmap.createBitmap(_cx / 6, _cy / 6, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas();
		c.setBitmap(bmp);
		draw(c, _cx / 6, _cy / 6, DRAW_SCALED, true);
		return bmp;
	}

	/**
	 * @param from position of layer
	 * @param to new position of layer
	 */
	public void moveLayer(int from, int to) {
		_isDirty = true;
		// Both positions are checked first. Removing and then inserting at to works because to is
		// below the old size: moving 0 to 2 in [A,B,C] gives [B,C,A].
		if (from < _layers.size() && from >= 0 && to < _layers.size() && to >= 0) {
			Layer l = _layers.get(from);
			_layers.remove(from);
			_layers.add(to, l);
			set_currentLayer(to);
		}
	}
	
	/**
	 * Appends at the bottom without the layer cap or memory check, and leaves the current layer
	 * unchanged.
	 */
	public void addLayer(Layer layer) {
		_isDirty = true;
		_layers.add(layer);
	}
	public int get_currentLayer() {
		return _currentLayer;
	}

	public void set_currentLayer(int _currentLayer) {
		// Clamps into 0..size−1; 7 with three layers becomes 2.
		if(_currentLayer < 0) _currentLayer = 0;
		this._currentLayer = (_currentLayer >= _layers.size()) ? _layers.size() - 1 : _currentLayer;
	}

	/**
	 * @param n Position of layer to merge into the layer below it
	 */
	public void mergeDownLayer(int n) {
		_isDirty = true;
		// Layer n is painted onto layer n+1's bitmap with n's own alpha, blend mode and filter. It
		// is then removed through deleteLayer, which also shifts the current index.
		if (_layers.size() >= 2 && n < _layers.size() - 1 && n >= 0) {
			Bitmap bitmap = _layers.get(n).get_Bitmap();
			Bitmap dest = _layers.get(n+1).get_Bitmap();
			
			Canvas c = new Canvas();
			c.setBitmap(dest);
			Paint p = new Paint();
			p.setAlpha(_layers.get(n).get_alpha());
			p.setXfermode(new PorterDuffXfermode(_layers.get(n).getPDMode()));
			if (_layers.get(n).is_useBlendColor())
				p.setColorFilter(_layers.get(n).getColorFilter());
			c.drawBitmap(bitmap, 0, 0, p);
			deleteLayer(n);
		}
	}
	
}
