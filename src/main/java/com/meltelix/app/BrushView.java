/*
 * Preview of a brush. Whenever the brush is set or the view size changes, it builds a private Doc
 * of the view's size on the current document background. It paints a blue vertical stripe in the
 * middle of the Doc's layer and draws a fixed sine-shaped stroke with the brush across it. onDraw
 * only draws that Doc.
 */
package com.meltelix.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meltelix.engine.ColorParams;
import com.meltelix.engine.Doc;
import com.meltelix.engine.DocBg;
import com.meltelix.engine.SBrush;
import com.meltelix.engine.StoredStroke;
import com.meltelix.engine.Stroke;
import com.meltelix.engine.StrokeGenerator;

public class BrushView extends View
{
	private SBrush _b;
	private StoredStroke _previewStroke;
	private Doc _d;
	private ColorParams _cp;
	private Paint _bgStripe;
	
	public BrushView(Context context)
	{
		super(context);
		init(context, null);
	}

	public BrushView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public BrushView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		_bgStripe = new Paint();
		_bgStripe.setColor(0xff0044bb);
		_cp = new ColorParams();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// A size change is the first moment a nonzero size is known, so this is where a brush set
		// before layout first gets drawn.
		drawPreview(w,h);		
	}
	
	public void setBrush(SBrush b)
	{
		_b = b;
		drawPreview(getWidth(), getHeight());
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (_d != null) 
			_d.draw(canvas, 0,0,0, true);
	}
	
	private void drawPreview(int w, int h)
	{
		if (_b == null) return;
		// Nothing is built until both a brush and a positive size exist; setBrush before layout
		// sees 0 x 0 and returns here.
		if (w < 1 || h < 1) return;
		
		// Uses the open document's background when there is one, otherwise a default DocBg.
		DocBg bg; 
		if (State.inst().get_doc() != null)
		{
			bg = State.inst().get_doc().get_bg();
		}
		else
		{
			bg = new DocBg();
		}
		
		try { _d = new Doc(w, h, bg, State.inst().get_cfg()); } 
		catch (SPaintMemoryException e) { return; }
		
		/* 
		 * Draw a bar down the center of the preview window, in case the brush is transparent
		 * to give you an idea of what it'll look like.
		 */ 
		Canvas c = new Canvas();
		c.setBitmap(_d.getCurrentLayer().get_Bitmap());
		// The stripe covers the middle third of the width: for w = 300 it runs from x = 100 to x =
		// 200.
		c.drawRect( new Rect(w/2-w/6, 0, w/2+w/6, h), _bgStripe);
				
		//Just draw something on the canvas
		_previewStroke = StrokeGenerator.buildSine( State.inst().get_cfg(), getWidth()-40, getHeight()/2-30);
		
		//Need to set normal transfer mode so it displays properly
		int storedXferOverride =  State.inst().get_bparams().getXferModeOverride();
		// The shared transfer-mode override is saved, set to normal for this stroke only, and
		// restored after drawing, so the main canvas keeps its mode.
		State.inst().get_bparams().setNormalMode();
		Stroke s = new Stroke(_b, State.inst().get_cfg(), _cp, _d); 
		// The stroke is offset 10 px from the left and centred vertically; its width is 40 px less
		// than the view's, leaving margins on both sides.
		s.drawStoredStroke(_previewStroke, 10, getHeight()/2); 
		State.inst().get_bparams().setXferModeOverride(storedXferOverride);
	}
}
