/*
 * Holds the drawing engine's brush catalogue. It keeps a fixed set of built-in presets created at
 * construction, a list of user-added brushes, the name of the selected brush, five quick-select
 * slots and a transfer-mode override such as eraser or alpha-lock. The selection and the quick
 * slots store names, which are resolved through a lazily built combined list (built-in brushes
 * first). A name that no longer matches therefore falls back to the first built-in brush. Adding
 * or removing brushes discards the combined list so the next lookup rebuilds it. Preview bitmaps
 * are rendered on demand into a name-keyed cache by drawing a sample stroke into a small scratch
 * document.
 */
package com.meltelix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.meltelix.app.SPaintMemoryException;
import com.meltelix.app.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// xfer modes are the PDI codes, which PDI.I2PD turns into PorterDuff modes.

// dont use the typical mode enum because we need special values, such as "not set" etc.
public class BrushParams
{
	/**
	 * buildFixedBrushes runs first because it creates the lists and the preview map that every
	 * other member uses.
	 */
	public BrushParams()
	{
		buildFixedBrushes();
		
		// select the third fixed brush ("Rough Brush") as the default
		_currentBrushName = _brushes.get(2).name;
		
		
		// prepare quickbrushes.
		_qb = new String[NUM_QUICKBRUSHES];
		// The quick slots start with the first five built-in brushes in add order: Detail Brush,
		// Scratchy Pen, Rough Brush, Flat Oil and Smear Bristles.
		for(int i=0;i<NUM_QUICKBRUSHES;i++)
		{
			_qb[i] = _brushes.get(i).name;
		}
		
		Log.i("sp","created bps");
	}
	
	public static final int MAX_USER_BRUSHES = 20;
	public static final int NO_XFERMODE_OVERRIDE = -1;
	/**
	 * Category ids are compared against SBrush.category by getBrushListByCategory; removeBrush
	 * deletes only brushes whose category is BRUSHCAT_USER.
	 */
	public static final int BRUSHCAT_BRUSHES = 0;
	public static final int BRUSHCAT_PENS = 1;
	public static final int BRUSHCAT_SHADERS = 2;
	public static final int BRUSHCAT_ODD = 3;
	public static final int BRUSHCAT_USER = 4;
	
	public static final int NUM_QUICKBRUSHES = 5;
	
	/**
	 * Builds a fresh list on each call by scanning the combined list, so order follows
	 * getAllBrushes: built-in brushes in add order, then user brushes. An unknown id yields an
	 * empty list.
	 */
	public List<SBrush> getBrushListByCategory(int catid)
	{
		List<SBrush> all = getAllBrushes();
		List<SBrush> brs = new ArrayList<SBrush>();
		
		for (int i=0;i<all.size();i++)
		{
			if (all.get(i).category == catid)
				brs.add(all.get(i));
		}
		return brs;
	}

	// returns a reference to the cached preview bitmap, building it if needed
	public Bitmap getPreview(String brushName)
	{
		// A missing key and an entry nulled by invalidatePreview both trigger a rebuild. If the
		// rebuild runs out of memory nothing is stored and null is returned, so the next call
		// tries again.
		if (_previews.get(brushName) == null)
			buildPreview(brushName);
		return _previews.get(brushName);
	}
	
	public void invalidatePreview(String brushName)
	{
		_previews.put(brushName, null);
	}
	
	
	public List<SBrush> getAllBrushes()
	{
		// addFixedBrush, addUserBrush and removeBrush set the cache to null, so the next call
		// rebuilds it. A list a caller obtained before such a change keeps its old contents,
		// because the rebuild creates a new list.
		if (_combinedBrushes == null)
		{
			_combinedBrushes = new ArrayList<SBrush>();
			_combinedBrushes.clear();
			_combinedBrushes.addAll(_brushes);
			_combinedBrushes.addAll(_userBrushes);
		}
		return _combinedBrushes;
	}
	
	public void setQuickbrush(String brushName,int quickslot)
	{
		// Slots outside 0 to 4 are ignored. The name is not checked against the catalogue; a name
		// that matches nothing later resolves to the first built-in brush.
		if (quickslot < 0 || quickslot >= NUM_QUICKBRUSHES)
			return; // quietly return for fault
		
		_qb[quickslot] = brushName;
	}

	
	/**
	 * pos indexes the category's filtered list, the same indexing that getIdxOfCurrentBrush
	 * returns. Out of range gives null rather than a fallback brush.
	 */
	public SBrush getBrushAt(int pos,int catid)
	{
		List<SBrush> brs = getBrushListByCategory(catid);
		if ( pos >= 0 && pos < brs.size() )
			return brs.get(pos);
		else
			return null;
	}
	
	/**
	 * Matching ignores case and the first hit wins, so with duplicate names only the earlier brush
	 * (built-in before user) is reachable. When nothing matches, element 0 of the combined list,
	 * Detail Brush, is returned instead of null, and getCurrentBrush relies on this after the
	 * current name is cleared.
	 */
	public SBrush getBrushByName(String name)
	{
		List<SBrush> brs = getAllBrushes();
		for (int i=0;i<brs.size();i++)
		{
			if (brs.get(i).name.equalsIgnoreCase(name))
				return brs.get(i);
		}
		return brs.get(0);
	}
	
	/**
	 * Returns the position within the current brush's category list. Example: with Rough Brush
	 * selected, the BRUSHES list starts Detail Brush, Rough Brush, so the result is 1.
	 */
	public int getIdxOfCurrentBrush()
	{
		SBrush br = getCurrentBrush();
		int cat = br.category;
		List<SBrush> brs = getBrushListByCategory(cat);
		for (int i=0;i<brs.size();i++)
		{
			if (brs.get(i).name == br.name) // br comes from the same list, so the name reference is identical
				return i;
		}
		return -1;
	}
		
	public SBrush getUserBrushAt(int pos)
	{
		// Out-of-range positions fall back to the first built-in brush, not null.
		return (pos >= 0 && pos < _userBrushes.size() ? _userBrushes.get(pos) : _brushes.get(0));
	}

	public int getUserBrushCount()
	{
		return _userBrushes.size();
	}
	
	public SBrush getCurrentBrush()
	{
		// The name is resolved on every call, so a renamed, removed or never-set name yields the
		// first built-in brush.
		return getBrushByName(_currentBrushName);
	}
	
	public void setCurrentBrush(String name)
	{
		_currentBrushName = name;
	}
	
	public void invalidateCurrentBrushPreview()
	{
		invalidatePreview(_currentBrushName);
	}
			
	public void addFixedBrush(SBrush b)
	{
		// Clearing the cache forces getAllBrushes to rebuild; during construction this happens on
		// every built-in add.
		_combinedBrushes = null;	
		_brushes.add(b);
	}
	
	public void addUserBrush(SBrush b)
	{
		_combinedBrushes = null;
		_userBrushes.add(b);
	}
	
	public void selectQuickbrush(int idx)
	{
		// A slot emptied by removeBrush holds "", which sets the current name to "" and so makes
		// the first built-in brush current.
		if (idx >= 0 && idx < _qb.length)
			setCurrentBrush(_qb[idx]);
	}
	
	public void removeBrush(String brushName)
	{
		SBrush br = getBrushByName(brushName);
		if (br == null)
			return;
		
		// Built-in brushes return here untouched. This includes the fallback brush that
		// getBrushByName returns for an unknown name.
		if ( br.category != BRUSHCAT_USER )
		{
			// only user brushes can be removed.
			return;
		}
		
		_combinedBrushes = null;
		
		// reset current brush if it's the one being removed
		if ( _currentBrushName.equals(brushName) )
		{
			// An empty name matches no built-in brush, so getCurrentBrush then falls back to the
			// first built-in brush.
			_currentBrushName = "";
		}
		// deal with any quickbrushes pointing to this.
		for (int qi=0;qi<NUM_QUICKBRUSHES;qi++)
		{
			// equals is called on the argument, so it works on any slot contents, and slots
			// already holding "" stay as they are.
			if (brushName.equals(_qb[qi]))
				_qb[qi] = "";
		}
		int i;
		// Only the first user brush with exactly this name is removed.
		for (i=0;i<_userBrushes.size();i++)
		{
			if (brushName.equals(_userBrushes.get(i).name))
			{
				_userBrushes.remove(i);
				break;
			}
		}
		// remove any cached preview
		invalidatePreview(brushName);
	}
	
	public String getCurrentBrushName()
	{
		return _currentBrushName;
	}
	
	// goes back to whatever was there originally.
	public void setNormalMode()
	{
		_xferModeOverride = NO_XFERMODE_OVERRIDE;
	}
	
	public void setEraserMode()
	{
		// Any setXferModeOverride(PDI.CLEAR) also makes isEraserModeSet true.
		_xferModeOverride = PDI.CLEAR;
	}
	
	public void setAlphalockMode()
	{
		// Any setXferModeOverride(PDI.SRC_ATOP) also makes isAlphalockModeSet true.
		_xferModeOverride = PDI.SRC_ATOP;
	}
	
	public boolean isEraserModeSet()
	{
		return (_xferModeOverride == PDI.CLEAR);
	}
	
	public boolean isAlphalockModeSet()
	{
		return (_xferModeOverride == PDI.SRC_ATOP);
	}
	
	/**
	 * True for any value other than -1, including codes set through setXferModeOverride that are
	 * neither eraser nor alpha-lock.
	 */
	public boolean isAnyOverrideModeSet()
	{
		return (_xferModeOverride != NO_XFERMODE_OVERRIDE);
	}
	
	public int getXferModeOverride()
	{
		return _xferModeOverride;
	}
	
	/**
	 * Any PDI code is accepted without checking. The eraser and alpha-lock queries compare against
	 * this one field, so only one override is active at a time.
	 */
	public void setXferModeOverride(int xfermode)
	{
		_xferModeOverride = xfermode;
	}
	
	public String getQuickbrushName(int idx)
	{
		// Returns "" both for an out-of-range index and for a slot emptied by removeBrush.
		return ( idx >= 0 && idx < _qb.length ? _qb[idx] : "" );
	}
	
	/**
	 * Returns the first slot holding exactly this name (case-sensitive), or -1 if none does; one
	 * brush can occupy several slots.
	 */
	public int getQuickslotForBrush(String name)
	{
		for (int i=0;i<_qb.length;i++)
		{
			if (_qb[i].equals(name))
				return i;
		}
		return -1;
	}
	
	public void renameCurrentBrush(String newName)
	{
		// Renames the SBrush object in place, built-in brushes included. The combined list needs
		// no rebuild because it holds the same object. Previews are keyed by name, so getPreview
		// with the new name builds a fresh preview.
		SBrush br = getCurrentBrush();
		String oldName = br.name;
		br.name = newName;
		_currentBrushName = newName;
		
		// check if this is a quickbrush - if so, set to new name.
		for (int qbi=0;qbi<_qb.length;qbi++)
		{
			// Every slot holding the old name is updated, so quick slots still resolve to this
			// brush after the rename.
			if ( _qb[qbi].equals(oldName) )
				_qb[qbi] = newName;
		}
	}
	
	/**
	 * Built-in presets in the order buildFixedBrushes adds them. That order fixes the default
	 * brush (index 2), the initial quick slots (0 to 4) and the name fallback (index 0).
	 */
	private List<SBrush> _brushes;
	private List<SBrush> _userBrushes;
	/**
	 * Holds a name, not a reference, so it survives rebuilds of the combined list.
	 */
	private String _currentBrushName;
	private int _xferModeOverride = NO_XFERMODE_OVERRIDE; // -1 means there is no override set.
	/**
	 * Lazy concatenation of _brushes followed by _userBrushes; null means it must be rebuilt.
	 */
	private List<SBrush> _combinedBrushes;
	/**
	 * Keyed by the exact name string passed to getPreview; a null value means the preview must be
	 * rebuilt.
	 */
	private HashMap<String,Bitmap> _previews;
	/**
	 * Renders a 400 by 80 preview. It creates a scratch Doc with the open document's background (a
	 * default DocBg when no document is open) and paints a stripe into its current layer. It then
	 * draws the StrokeGenerator.buildSine stroke with the brush and default ColorParams, flattens
	 * the doc into a new bitmap and stores it in _previews.
	 */
	private void buildPreview(String brushName)
	{
		SBrush sb = getBrushByName(brushName);
		if (sb == null)
			return;
		
		DocBg bg;
		if (State.inst().get_doc() != null)
			bg = State.inst().get_doc().get_bg();
		else
			bg = new DocBg();
		
		int w = PREVIEW_CX;
		int h = PREVIEW_CY;
		
		
		Doc d = null;
		
		Paint bgStripe = new Paint();
		bgStripe.setColor(0xff0044bb);

		try
		{
			// Doc construction can throw SPaintMemoryException. The preview is then skipped,
			// nothing is cached, and getPreview returns null.
			d = new Doc(w,h,bg,State.inst().get_cfg());
		}
		catch(SPaintMemoryException ex)
		{
			Log.e("sp","out of mem in brush preview cache",ex);
			return;
		}
		// The stripe is painted into the layer before the stroke, so the stroke lands on existing
		// pixels. Destination-dependent modes such as CLEAR, used by the eraser brushes, need
		// those pixels to show anything.
		Canvas stripe = new Canvas();
		stripe.setBitmap(d.getCurrentLayer().get_Bitmap());
		// The stripe spans x 134 to 266 of the 400-pixel width and the full 80-pixel height.
		stripe.drawRect(new Rect(134,0,266,h), bgStripe);
		
		StoredStroke ss = StrokeGenerator.buildSine(State.inst().get_cfg(),360,30);
		// The override is saved, cleared while the stroke is drawn and then restored, so building
		// a preview leaves the caller's eraser or alpha-lock setting as it was.
		int oldXferOverride = _xferModeOverride;
		setNormalMode();
		Stroke st = new Stroke(sb,State.inst().get_cfg(),new ColorParams(),d);
		st.drawStoredStroke(ss, 10, 40);
		// restore the previous override value
		_xferModeOverride = oldXferOverride;
		
		Bitmap bmp;
		{
			bmp = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888 );
			Canvas c = new Canvas();
			c.setBitmap(bmp);
			// Draws the whole scratch doc, background included, at the new bitmap's origin.
			d.draw(c,0,0,Doc.DRAW_FILL,true);
			
			// Stored under brushName as passed in, not sb.name, so a different spelling or case of
			// the same brush gets its own cache entry.
			_previews.put(brushName, bmp);
		}
	}
	
	private static final int PREVIEW_CX = 400;
	private static final int PREVIEW_CY = 80;

	
	/**
	 * Five quick-slot brush names; "" marks a slot emptied by removeBrush.
	 */
	private String[] _qb;
	
	/**
	 * Creates all three collections and fills _brushes. The constructor calls it first because
	 * every other member reads these collections.
	 */
	private void buildFixedBrushes()
	{
		_brushes = new ArrayList<SBrush>();
		_userBrushes = new ArrayList<SBrush>();
		_previews = new HashMap<String,Bitmap>();
		
		_currentBrushName = "";
		
		// Added first, so this is element 0 of the combined list and the fallback for any unknown
		// name.
		SBrush b0 = new SBrush();
		b0.name = "Detail Brush";
		b0.category = BRUSHCAT_BRUSHES;
		b0.currentSize = 0.5f;
		b0.dabMode = DabDevice.MODE_SPLINE;
		b0.dabTameLines = true;
		b0.dabLookbackLength = 5;
		b0.pressureAsAlpha = true;
		b0.pressureAsSize = true;
		b0.alphaVariance = 0.7f;
		b0.sizeVariance = 0.5f;
		b0.dabInterval = 0.5f;
		b0.maxSize = 20;
		addFixedBrush(b0);
		
		
		
		SBrush b1 = new SBrush();
		b1.name = "Scratchy Pen";
		b1.category = BRUSHCAT_ODD;
		b1.currentSize = 0.3f;
		b1.sizeVariance = 0.6f;
		b1.alpha = 0.15f;
		b1.pressureAsSize = true;
		b1.bristleCount = 4;
		b1.trackScaleAlpha = false;
		b1.posJitter = 0.3f;
		b1.sizeJitter = 1;
		b1.dabMode = DabDevice.MODE_CIRCLES;
		b1.dabInterval = 0.5f;
		b1.interfereMode = InterferenceDevice.MODE_SCATTER;
		b1.interfereDistance = 13;
		b1.interfereDensity = 0.9f;
		b1.interfereDelay = 2;
		b1.maxSize = 7.5f;
		addFixedBrush(b1);
		
		
		// Third addition, index 2, which the constructor selects as the default brush.
		SBrush b2 = new SBrush();
		b2.name = "Rough Brush";
		b2.category = BRUSHCAT_BRUSHES;
		b2.currentSize = 0.4f;
		b2.alpha = 0.2f;
		b2.bristleCount = 6;
		b2.dabInterval = 0.5f;
		b2.wideDabInterval = true;
		b2.hueJitter = 0.1f;
		b2.lumJitter = 0.1f;
		b2.posJitter = 0.8f;
		b2.dabMode = DabDevice.MODE_LEAF;
		b2.dabLookbackLength = 60;
		b2.maxSize = 30;
		addFixedBrush(b2);
			
		SBrush b3 = new SBrush();
		b3.name = "Flat Oil";
		b3.category = BRUSHCAT_BRUSHES;
		b3.dabMode = DabDevice.MODE_DECAL;
		b3.dabDecalId = DabDevice.DECAL_OILY;
		b3.alpha = 0.5f;
		b3.trackScaleAlpha = false;
		b3.dabInterval = 0.070f;
		b3.dabTrackAttitude = true;
		b3.trackAttitude = true;
		b3.envelopeAffectsAlpha = true;
		b3.envelopeAlphaAttack = 90;
		b3.envelopeAffectsSize = true;
		b3.envelopeSizeAttack = 90;
		addFixedBrush(b3);
		
		// Fifth addition, the last brush placed in a quick slot at construction.
		SBrush b4 = new SBrush();
		b4.name = "Smear Bristles";
		b4.category = BRUSHCAT_BRUSHES;
	
		b4.wellPickup = 0.03f;
		b4.wellResat = 0.0f;
		b4.wellMode = WellDevice.MODE_SAMPLED;
		b4.wellBlendMode = WellDevice.BLEND_SRCOVER;
		
		b4.sampleMode = SamplerDevice.MODE_THISLAYER;
		b4.samplePattern = SamplerDevice.PATTERN_LOOKAHEAD;
		b4.sampleParam = 1.0f; // radius dabs

		b4.bristleCount = 5;
		b4.maxSize = 120;
		b4.currentSize = 0.6f;
		b4.sizeVariance = 0.7f;
		
		b4.bristleMode = BristleDevice.MODE_RAKE;
		b4.bristleColorMode = BristleDevice.COLORMODE_JITTER; // vary chan
		b4.bristlePositionVary = 0.05f;
		b4.bristleSizeFactor = 1.2f;
		b4.dabMode = DabDevice.MODE_DECAL;
		b4.dabDecalId = DabDevice.DECAL_HARD_CIRCLE;
		b4.dabStretch = 2f;
		b4.dabInterval = 0.45f;
		b4.trackAttitude = true;
		b4.dabTrackAttitude = true;
		b4.trackScaleAlpha = true;
		addFixedBrush(b4);
		
		SBrush b5 = new SBrush();
		b5.name = "Sketch Pen";
		b5.category = BRUSHCAT_PENS;
		b5.currentSize = 0.35f;
		b5.dabMode = DabDevice.MODE_SPLINE; // lookback2
		b5.dabTameLines = true;
		b5.dabInterval = 0.15f;
		b5.dabLookbackLength = 7;
		b5.maxSize = 20;
		addFixedBrush(b5);
		
		SBrush b6 = new SBrush();
		b6.name = "Crom Cruach";
		b6.category = BRUSHCAT_ODD;
		b6.currentSize = 0.7f;
		b6.dabMode = DabDevice.MODE_SPLINE; // lookback
		b6.dabTameLines = true;
		b6.dabInterval = 0.15f;
		b6.dabLookbackLength = 7;
		b6.dabBlurRadius = 8;
		b6.maxSize = 33;
		addFixedBrush(b6);
		
		SBrush b7 = new SBrush();
		b7.name = "Web Brush";
		b7.category = BRUSHCAT_ODD;
		b7.currentSize = 0.2f;
		b7.sizeVariance = 0.9f;
		b7.pressureAsSize = true;
		b7.dabMode = DabDevice.MODE_CIRCLES;
		b7.dabInterval = 0.1f;
		// interfere with previous dabs
		b7.interfereMode = InterferenceDevice.MODE_WEB; // zigzag
		b7.interfereDensity = 0.4f;
		b7.interfereDistance = 13;
		b7.interfereDelay = 10;
		b7.maxSize = 15;
		addFixedBrush(b7);
		
		
		SBrush b8 = new SBrush();
		b8.name = "Bristly Brush";
		b8.category = BRUSHCAT_BRUSHES;
		b8.bristleCount = 8;
		b8.currentSize = 0.6f;
		b8.sizeVariance = 0.8f;
		b8.bristleMode = BristleDevice.MODE_ROUND;
		b8.dabMode = DabDevice.MODE_CIRCLES;
		b8.dabInterval = 0.25f;
		b8.bristleColorMode = BristleDevice.COLORMODE_JITTER; // hueval
		b8.bristleColorVary = 0.05f;
		b8.envelopeAffectsSize = true;
		b8.envelopeEndStroke = false;
		addFixedBrush(b8);
		
		SBrush b9 = new SBrush();
		b9.name = "Grubby Brush";
		b9.category = BRUSHCAT_ODD;
		b9.currentSize = 0.4f;
		b9.alpha = 0.2f;
		b9.bristleCount = 5;
		b9.dabInterval = 1.0f;
		b9.wideDabInterval = true;
		b9.dabMode = DabDevice.MODE_LEAF;
		b9.dabLookbackLength = 80;
		b9.maxSize = 30;
		b9.bristleColorMode = BristleDevice.COLORMODE_SWEEP;
		b9.bristleColorVary = 0.4f;
		b9.bristlePositionVary = 0.9f;
		b9.bristleSizeFactor = 0.2f;
		addFixedBrush(b9);
		
		

		SBrush b10 = new SBrush();
		b10.name = "Spray";
		b10.category = BRUSHCAT_SHADERS;
		b10.currentSize = 0.8f;
		b10.pressureAsAlpha = true;
		b10.speedAsAlpha = true;
		b10.alpha = 0.1f;
		b10.alphaVariance = 0.8f;
		b10.dabMode = DabDevice.MODE_DECAL;
		b10.dabDecalId = DabDevice.DECAL_SOFT_CIRCLE;
		b10.dabInterval = 0.1f;
		b10.dabStretch = 3;
		b10.trackScaleAlpha = false;
		addFixedBrush(b10);
		
		
		SBrush b11 = new SBrush();
		b11.name = "Smeary Marker";
		b11.category = BRUSHCAT_ODD;
		b11.bristleCount = 10;
		b11.currentSize = 0.5f;
		b11.sizeVariance = 0.8f;
		b11.bristleMode = BristleDevice.MODE_ROUND;
		b11.dabMode = DabDevice.MODE_CIRCLES;
		b11.dabInterval = 0.2f;
		b11.bristleColorMode = BristleDevice.COLORMODE_JITTER; // hueval
		b11.bristleColorVary = 0.05f;
		b11.envelopeAffectsSize = true;
		b11.envelopeEndStroke = false;
		b11.dabBlurRadius = 8;
		b11.wellPickup = 0.33f;
		b11.wellResat = 0.05f;
		b11.wellMode = WellDevice.MODE_SAMPLED;
		b11.wellBlendMode = WellDevice.BLEND_SRCOVER;
		b11.sampleMode = SamplerDevice.MODE_THISLAYER;
		b11.samplePattern = SamplerDevice.PATTERN_POINT;
		b11.sampleParam = 1.0f; // radius dabs
	
		addFixedBrush(b11);
		
		
		// b12
		SBrush b12 = new SBrush();
		b12.name = "Soft Shader";
		b12.category = BRUSHCAT_SHADERS;
		b12.wellPickup = 0.1f;
		b12.wellResat = 0.1f;
		b12.wellMode = WellDevice.MODE_SAMPLED;
		b12.wellBlendMode = WellDevice.BLEND_SRCOVER;
		b12.sampleMode = SamplerDevice.MODE_THISLAYER;
		b12.samplePattern = SamplerDevice.PATTERN_POINT;
		b12.sampleParam = 1.0f; // radius dabs

		b12.currentSize = 0.3f; 
		b12.pressureAsAlpha = true;
		b12.alpha = 0.8f;
		b12.alphaVariance = 1.0f;
		b12.sizeVariance = 0.8f;
		b12.dabMode = DabDevice.MODE_DECAL;
		b12.dabDecalId = DabDevice.DECAL_SHADING_PARALLEL;
		b12.dabInterval = 0.4f;
		b12.dabStretch = 3;
		b12.trackScaleAlpha = true;
		b12.dabTrackAttitude = true;
		b12.dabAttitudeJitter = 5;
		addFixedBrush(b12);
		
		
		SBrush b13 = new SBrush();
		b13.name = "Fat Soft Brush";
		b13.category = BRUSHCAT_BRUSHES;
		b13.currentSize = 0.45f;
		b13.maxSize = 60;
		b13.alpha = 0.2f;
		b13.bristleCount = 4;
		b13.dabInterval = 0.2f;
		b13.wideDabInterval = true;
		b13.hueJitter = 0.05f;
		b13.lumJitter = 0.05f;
		b13.posJitter = 0.8f;
		b13.dabMode = DabDevice.MODE_LEAF;
		b13.dabLookbackLength = 70;
		addFixedBrush(b13);
		
		SBrush b14 = new SBrush();
		b14.name = "Stripes";
		b14.category = BRUSHCAT_SHADERS;
		b14.bristleCount = 12;
		b14.bristleSizeVary = 0.1f;
		b14.bristleSizeFactor = 1.1f;
		b14.bristleMode = BristleDevice.MODE_RAKE;
		b14.dabMode = DabDevice.MODE_CIRCLES;
		b14.dabInterval = 0.18f;
		b14.trackScaleAlpha = true;
		b14.dabTrackAttitude = true;
		b14.bristleColorMode = BristleDevice.COLORMODE_HILO;
		b14.bristleColorVary = 0.05f;
		b14.bristleFlip = true;
		b14.trackAttitude = true;
		b14.dabStretch = 3.5f;
		b14.envelopeAffectsAlpha = true;
		b14.envelopeAlphaAttack = 90;
		addFixedBrush(b14);
		
		SBrush b15 = new SBrush();
		b15.name = "Dramatic Brush";
		b15.category = BRUSHCAT_ODD;
		b15.dabMode = DabDevice.MODE_DECAL;
		b15.dabDecalId = DabDevice.DECAL_OILY;
		// The only built-in brush apart from the two erasers that sets its own transfer mode; here
		// it is SCREEN.
		b15.dabXferMode = PDI.SCREEN;
		b15.alpha = 0.5f;
		b15.trackScaleAlpha = false;
		b15.dabInterval = 0.070f;
		b15.dabTrackAttitude = true;
		b15.trackAttitude = true;
		b15.envelopeAffectsAlpha = true;
		b15.envelopeAlphaAttack = 100;
		b15.envelopeAffectsSize = true;
		b15.envelopeSizeAttack = 100;
		addFixedBrush(b15);
				
		SBrush b16 = new SBrush();
		b16.name = "Rainbow Rake";
		b16.category = BRUSHCAT_ODD;
		b16.bristleCount = 7;
		b16.sizeVariance = 0.5f;
		b16.bristleSizeFactor = 1.0f;
		b16.bristleMode = BristleDevice.MODE_RAKE;
		b16.dabMode = DabDevice.MODE_CIRCLES;
		b16.dabInterval = 0.1f;
		b16.trackScaleAlpha = true;
		b16.dabTrackAttitude = true;
		b16.bristleColorMode = BristleDevice.COLORMODE_SWEEP_RAINBOW; // fixed gradient
		b16.bristleColorVary = 0.05f;
		b16.bristleFlip = true;
		b16.trackAttitude = true;
		b16.dabStretch = 5f;
		addFixedBrush(b16);
		
		SBrush b17 = new SBrush();
		b17.name = "Splatter Fill";
		b17.category = BRUSHCAT_SHADERS;
		b17.currentSize = 0.6f;
		b17.sizeVariance = 0.8f;
		b17.dabMode = DabDevice.MODE_DECAL;
		b17.dabDecalId = DabDevice.DECAL_SPLAT;
		b17.dabInterval = 0.3f;
		b17.hueJitter = 0.08f;
		b17.posJitter = 0.3f;
		b17.sizeJitter = 0.3f;
		b17.dabAttitudeJitter = 180;
		addFixedBrush(b17);
		
		SBrush b18 = new SBrush();
		b18.name = "Plainline";
		b18.category = BRUSHCAT_PENS;
		b18.currentSize = 0.2f;
		b18.sizeVariance = 0.9f;
		b18.pressureAsSize = true;
		b18.dabMode = DabDevice.MODE_CIRCLES;
		b18.dabInterval = 0.1f;
		b18.maxSize = 30;
		addFixedBrush(b18);
		
		SBrush b19 = new SBrush();
		b19.name = "Pencil";
		b19.category = BRUSHCAT_PENS;
		b19.currentSize = 0.25f;
		b19.alphaVariance = 1.0f;
		b19.pressureAsAlpha = true;
		b19.dabMode = DabDevice.MODE_DECAL;
		b19.dabDecalId = DabDevice.DECAL_PENCIL;
		b19.dabAttitudeJitter = 180;
		b19.dabInterval = 0.15f;
		b19.maxSize = 32;
		addFixedBrush(b19);
		
		SBrush b20 = new SBrush();
		b20.name = "Paint with Cats";
		b20.currentSize = 0.25f;
		b20.maxSize = 80;
		b20.pressureAsSize = true;
		b20.category = BRUSHCAT_ODD;
		b20.dabMode = DabDevice.MODE_DECAL;
		b20.dabDecalId = DabDevice.DECAL_ERNEST;
		b20.dabInterval = 1f;
		addFixedBrush(b20);
		
		SBrush b21 = new SBrush();
		b21.name = "Soft Shader 2";
		b21.category = BRUSHCAT_SHADERS;
		b21.wellPickup = 0.1f;
		b21.wellResat = 0.1f;
		b21.wellMode = WellDevice.MODE_SAMPLED;
		b21.wellBlendMode = WellDevice.BLEND_SRCOVER;
		b21.sampleMode = SamplerDevice.MODE_THISLAYER;
		b21.samplePattern = SamplerDevice.PATTERN_POINT;
		b21.sampleParam = 1.0f; // radius dab
		b21.currentSize = 0.35f;
		b21.pressureAsAlpha = true;
		b21.alpha = 0.8f;
		b21.alphaVariance = 1.0f;
		b21.sizeVariance = 0.8f;
		b21.dabMode = DabDevice.MODE_DECAL;
		b21.dabDecalId = DabDevice.DECAL_SHADING_GRID;
		b21.dabInterval = 0.4f;
		b21.trackScaleAlpha = true;
		b21.dabAttitudeJitter = 180;
		addFixedBrush(b21);
		
		SBrush b22 = new SBrush();
		b22.name = "Simple Blender";
		b22.category = BRUSHCAT_SHADERS;
		b22.wellDryout = 0.0f;
		b22.wellPickup = 0.03f;
		b22.wellResat = 0.0f;
		b22.wellMode = WellDevice.MODE_SAMPLED;
		b22.wellBlendMode = WellDevice.BLEND_SRCOVER;
		
		b22.sampleMode = SamplerDevice.MODE_THISLAYER;
		b22.samplePattern = SamplerDevice.PATTERN_LOOKAHEAD;
		b22.sampleParam = 1.0f; // radius dabs
		b22.currentSize = 0.4f; 
		b22.alpha = 0.8f;
		b22.sizeVariance = 0.8f;
		b22.dabMode = DabDevice.MODE_DECAL;
		b22.dabDecalId = DabDevice.DECAL_SOFT_CIRCLE;
		b22.dabInterval = 0.2f;
		b22.trackScaleAlpha = true;
		addFixedBrush(b22);
		
		SBrush b23 = new SBrush();
		b23.name = "Feathers";
		b23.category = BRUSHCAT_ODD;
		b23.bristleCount = 5;
		b23.maxSize = 100;
		b23.sizeVariance = 0.5f;
		b23.bristleMode = BristleDevice.MODE_RAKE;
		b23.dabMode = DabDevice.MODE_CIRCLES;
		
		b23.dabStretch = 6f;
		b23.dabInterval = 0.15f;
		b23.bristleColorMode = BristleDevice.COLORMODE_SWEEP_RAINBOW; // fixed gradient
		b23.bristleColorVary = 0.05f;
		b23.trackAttitude = true;
		b23.dabTrackAttitude = true;
		b23.dabAttitudeJitter = 45;
		addFixedBrush(b23);

		// eraser brushes
		
		SBrush b24 = new SBrush();
		b24.name = "Hard Eraser";
		// The eraser brushes sit in the PENS category, so they are listed with the pens and
		// removeBrush will not delete them.
		b24.category = BRUSHCAT_PENS;
		b24.currentSize = 0.2f;
		b24.sizeVariance = 0.8f;
		b24.dabMode = DabDevice.MODE_CIRCLES;
		// CLEAR is the same mode that setEraserMode uses as an override.
		b24.dabXferMode = PDI.CLEAR;
		b24.dabInterval = 0.2f;
		addFixedBrush(b24);
		
		
		SBrush b25 = new SBrush();
		b25.name = "Soft Eraser";
		b25.category = BRUSHCAT_PENS;
		b25.currentSize = 0.2f;
		b25.sizeVariance = 0.8f;
		b25.alphaVariance = 1.0f;
		b25.pressureAsAlpha = true;
		b25.dabMode = DabDevice.MODE_DECAL;
		b25.dabDecalId = DabDevice.DECAL_SOFT_CIRCLE;
		// As with Hard Eraser, CLEAR is stored on the brush itself, so selecting this brush leaves
		// isEraserModeSet false.
		b25.dabXferMode = PDI.CLEAR;
		b25.dabInterval = 0.2f;
		addFixedBrush(b25);
		
	}
	
}
