package com.meltelix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

/**
 * Undo history of one layer's pixels: a baseline (pushStart) and a copy after each stroke
 * (pushSnapshot). Undo and redo copy a recorded state back into its layer of the doc. At most
 * pref_undo_levels steps are kept besides the baseline.
 */
public class UndoStack {
	public static final String PREF_UNDO_LEVELS = "pref_undo_levels";
	public static final int DEFAULT_UNDO_LEVELS = 10;

	private static class Entry {
		final Bitmap bmp;
		final int layer;

		Entry(Bitmap bmp, int layer) {
			this.bmp = bmp;
			this.layer = layer;
		}
	}

	private Doc _doc;
	private SConfig _cfg;
	private ArrayList<Entry> _entries = new ArrayList<Entry>();
	private int _pos = -1; // index of the entry that matches the doc now

	public UndoStack(Doc d, SConfig cfg) {
		_doc = d;
		_cfg = cfg;
	}

	public void clear() {
		_entries.clear();
		_pos = -1;
	}

	public void pushStart(Bitmap bmp, int layer) {
		clear();
		pushSnapshot(bmp, layer);
	}

	public void pushSnapshot(Bitmap bmp, int layer) {
		// a new step drops whatever could have been redone
		while (_entries.size() > _pos + 1)
			_entries.remove(_entries.size() - 1);
		_entries.add(new Entry(bmp.copy(Bitmap.Config.ARGB_8888, false), layer));
		int levels = _cfg.getStringAsInt(PREF_UNDO_LEVELS, DEFAULT_UNDO_LEVELS);
		while (_entries.size() > levels + 1)
			_entries.remove(0);
		_pos = _entries.size() - 1;
	}

	public boolean undo() {
		if (_pos < 1)
			return false;
		_pos--;
		return restore(_entries.get(_pos));
	}

	public boolean redo() {
		if (_pos + 1 >= _entries.size())
			return false;
		_pos++;
		return restore(_entries.get(_pos));
	}

	private boolean restore(Entry e) {
		if (e.layer >= _doc.getLayerList().size())
			return false;
		Bitmap target = _doc.getLayerAt(e.layer).get_Bitmap();
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		new Canvas(target).drawBitmap(e.bmp, 0, 0, p);
		_doc.setDirty(true);
		return true;
	}
}
