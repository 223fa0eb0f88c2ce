/*
 * Vertical touch slider for an alpha value from 0 to 255. It is drawn as a light/dark split
 * background, a translucent grey fill from the handle down, and a shadowed handle bar. Touching or
 * dragging sets alpha from the finger's height, with the top giving 255 and the bottom 0. It then
 * redraws and reports the new value, with the view's tag, to an optional listener.
 */
package com.meltelix.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class AlphaSlider extends View
{
	private int _alpha = 255;
	private AlphaSliderListener _listener;
	
	public AlphaSlider(Context context)
	{
		super(context);
	}

	public AlphaSlider(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AlphaSlider(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		drawSlider(canvas);
	}
	
	private void drawSlider(Canvas canvas)
	{
		int margin = 5;
		int sliderthick = 8;
		
		int w = getWidth();
		int h = getHeight();
		
		Paint black = new Paint();
		black.setStyle(Paint.Style.FILL);
		black.setColor(0xff222222);
		
		Paint white = new Paint();
		white.setStyle(Paint.Style.FILL);
		white.setColor(0xffdddddd);
		
		Paint grey = new Paint();
		grey.setStyle(Paint.Style.FILL);
		grey.setColor(0x998888aa);
		
		Paint sliderpaint = new Paint();
		sliderpaint.setStyle(Paint.Style.FILL);
		sliderpaint.setShadowLayer(6.0f, 4.0f, 4.0f, 0xff000000);		
		sliderpaint.setColor(0xff8888aa);
		
		// Handle y for the current alpha: 255 puts it at the top and 0 at the bottom. For example,
		// height 200 and alpha 192 give 200 - 150.6 = 49.4.
		float sliderPos = getHeight() - getHeight()*( _alpha/255.0f );	
		
		//backgrounds
		canvas.drawRect(margin, 0, w/2, h, white);
		// The light and dark halves let the grey fill below the handle show over both shades;
		// margin insets only the outer edges.
		canvas.drawRect(w/2, 0, w-margin, h, black);
	
		canvas.drawRect(margin, sliderPos, w-margin, h, grey);
		
		//draw slider
		canvas.drawRect(0,sliderPos - sliderthick, w, sliderPos + sliderthick, sliderpaint); 
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if ( (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE) ) 
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// On the first touch, stops the parent from taking over the gesture (such as a
				// scroll), so later MOVE events keep reaching this view.
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			int y = (int) event.getY();
			if (y < 0) y = 0;
			// Clamping y to the view keeps drags past either edge pinned at 255 or 0.
			if (y > getHeight()) y = getHeight();
			
			// Integer math maps y to alpha. With height 200, y = 50 gives 255 - 12750/200 = 255 -
			// 63 = 192; y = 0 gives 255 and y = 200 gives 0. This needs a nonzero height.
			_alpha = 255 -  (y*255)/getHeight();
			
			if (_alpha<0) _alpha=0;
			if (_alpha>255) _alpha=255;
			
			invalidate();
			// The tag is cast to Integer and unboxed, so a listener works only when the view's tag
			// holds an Integer.
			if (_listener != null)
				_listener.onAlphaSlide((Integer) getTag(), _alpha);
		}
		else
		{
			Log.i("sp", "alpha slider " + (Integer) getTag() + " " + event.getAction());
			// Other actions, such as UP, are logged and then left to the default View handling.
			return super.onTouchEvent(event);
		}
		return true;
	}

	public int get_alpha()
	{
		return _alpha;
	}

	/**
	 * Stores the value as given, with no clamping and no redraw.
	 */
	public void set_alpha(int _alpha)
	{
		this._alpha = _alpha;
	}
	
	public AlphaSliderListener get_listener()
	{
		return _listener;
	}

	public void set_listener(AlphaSliderListener listener)
	{
		this._listener = listener;
	}

	public interface AlphaSliderListener
	{
		public void onAlphaSlide(int tag, int a);
	}
}
