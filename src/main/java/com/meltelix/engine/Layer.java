/*
 * Wraps one full-canvas ARGB_8888 bitmap with the state used to composite it: visibility, alpha, a
 * transfer mode stored as a PDI index, and an optional lighting colour filter. Rotate and reflect
 * redraw the pixels into a new bitmap and recycle the old one. A static counter logs how many
 * layers exist.
 */
package com.meltelix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

public class Layer
{   
	
	/**
	 * Counts up in the constructor and down in finalize, and is used only in log lines.
	 */
	private static int layerCount = 0;
	
	private Bitmap _bitmap;

	private boolean _visible; // Render?

	private ColorFilter _filter;

	/**
	 * Multiply and add colours for the LightingColorFilter.
	 */
	private int _blendColor;
	private int _multColor;
	private boolean _useBlendColor;

	// Mode (PDI index)
	int _mode;

	private int _alpha;
	
	public void set_bitmap(Bitmap _bitmap) {
		this._bitmap = _bitmap;
	}

	public int get_alpha() {
		return _alpha;
	}

	public void set_alpha(int alpha) {
		_alpha = alpha;
	}

	public int get_blendColor() {
		return _blendColor;
	}

	/**
	 * Rebuilds the filter from both colours. getColorFilter returns null until this setter or
	 * set_multColor has been called once.
	 */
	public void set_blendColor(int blendColor) {
		_blendColor = blendColor;
		_filter = new LightingColorFilter(_multColor, _blendColor);
	}
	
	public int get_multColor(){
		return _multColor;
	}
	
	public void set_multColor(int multColor){
		_multColor = multColor;
		_filter = new LightingColorFilter(_multColor, _blendColor);
	}

	public boolean is_useBlendColor() {
		return _useBlendColor;
	}

	public void set_useBlendColor(boolean useBlendColor) {
		_useBlendColor = useBlendColor;
	}

	public Layer(int sizex, int sizey)
	{
		layerCount++;
		Log.i("sp", "Created Layer -- " + layerCount);
		
		_alpha = 255;
		_visible = true;
		_useBlendColor = false;
		// Add black and multiply white make the filter leave colours unchanged.
		_blendColor = 0xff000000;
		_multColor = 0xffffffff;
		_mode = PDI.SRC_OVER;

		_bitmap = Bitmap.createBitmap(sizex, sizey, Bitmap.Config.ARGB_8888);
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.i("sp", "Destroyed layer -- " + layerCount);
		layerCount--;
	}

	/**
	 * CLEAR mode zeroes every pixel, whatever colour the paint has.
	 */
	public void clear()
	{

		Canvas c = new Canvas();
		c.setBitmap(_bitmap);

		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		p.setColor(0x00000000);
		c.drawPaint(p);
	}

	public Bitmap get_Bitmap()
	{
		return _bitmap;

	}

	public boolean is_visible()
	{
		return _visible;
	}

	public void set_visible(boolean _visible)
	{
		this._visible = _visible;
	}

	public void set_Bitmap(Bitmap bmp)
	{
		_bitmap = bmp;
	}

	public void set_mode(int mode)
	{
		_mode = mode;
	}

	public int get_mode()
	{
		return _mode;
	}

	
	public PorterDuff.Mode getPDMode()
	{
		return PDI.I2PD(_mode);
	}

	public ColorFilter getColorFilter()
	{
		return _filter;
	}
	
	/**
	 * Swaps the dimensions, so it suits quarter turns. For 200x100 the new bitmap is 100x200. The
	 * canvas rotates about (50,100), and the translate of (-50,50) puts the old bitmap's centre on
	 * that pivot.
	 */
	public void rotate(int degrees){
		
		int width = _bitmap.getHeight();
		int height = _bitmap.getWidth();
		
		Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(newBmp);
		c.rotate(degrees, newBmp.getWidth()/2f, newBmp.getHeight()/2f);
		
		// draw
		c.translate( (_bitmap.getHeight()-newBmp.getHeight())/2f ,(_bitmap.getWidth()-newBmp.getWidth())/2f );
		c.drawBitmap(_bitmap, 0, 0, new Paint());
		
		// After recycle, any reference to the old bitmap obtained from get_Bitmap can no longer be
		// drawn.
		_bitmap.recycle();
		_bitmap = newBmp;
	}
	
	/**
	 * Mirrors about the bitmap centre by scaling one axis by -1. The size stays the same.
	 */
	public void reflect(boolean bHorizontal){
		
		int width = _bitmap.getWidth();
		int height = _bitmap.getHeight();
		
		Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(newBmp);
		if (bHorizontal)
			c.scale(-1f,1f,_bitmap.getWidth()/2f,_bitmap.getHeight()/2f);
		else
			c.scale(1f,-1f,_bitmap.getWidth()/2f,_bitmap.getHeight()/2f);
		
		c.drawBitmap(_bitmap, 0, 0, new Paint());
		
		_bitmap.recycle();
		_bitmap = newBmp;
	}
}
