package com.meltelix.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.brirevel.spaint.R;

/**
 * Descriptor for the document background: a color, optionally
 * overlaid with a repeating bitmap texture chosen by mode.
 */

public class DocBg {
	/**
	 * Plain color, optionally overlaid with a tiled bitmap texture. BG_PLAIN and any unknown mode
	 * have no texture.
	 */
	public static final int BG_PLAIN = 0;
	public static final int BG_CHECKERED = 1;
	public static final int BG_PAPER = 2;
	public static final int BG_CANVAS = 3;
	public static final int BG_ROUGH = 4;
	public static final int BG_TX1 = 5;
	
	/** Which background to use ... */
	public int get_mode() {
		return _mode;
	}

	/**
	 * The shader depends only on the mode, so only set_mode rebuilds it. The color is read at each
	 * draw.
	 */
	public void set_mode(int mode) {
		this._mode = mode;
		buildShader();
	}

	public int get_color() {
		return _color;
	}

	public void set_color(int color) {
		this._color = color;
	}

	private int _mode = BG_PLAIN;
	private int _color = 0xffffffff;
	private Paint _p;
	private Shader _shader;
	
	public DocBg() {
		_p = new Paint();
		buildShader();
	}
	
	private void buildShader() {
		Bitmap b = null;
		switch(_mode) {
		case BG_CHECKERED:
			b = BitmapCache.inst().getBitmap(R.drawable.canvas_checker);
			break;
		case BG_PAPER:
			b = BitmapCache.inst().getBitmap(R.drawable.bg_paper);
			break;
		case BG_CANVAS:
			b = BitmapCache.inst().getBitmap(R.drawable.bg_canvas);
			break;
		case BG_ROUGH:
			b = BitmapCache.inst().getBitmap(R.drawable.bg_canvas);
			break;
		case BG_TX1:
			b = BitmapCache.inst().getBitmap(R.drawable.bg_canvas);
			break;
		}
		
		if (b != null)
			_shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		else
			_shader = null;
	}
	
	public void draw(Canvas c, int targetW, int targetH) {
		_p.setColor(_color);
		// A shader ignores the color, so under a texture the color is painted first. The texture
		// is tiled from the canvas origin over the whole target rectangle.
		_p.setShader(null);
		if (_shader != null) c.drawRect(0, 0, targetW, targetH, _p);
		_p.setShader(_shader);
		c.drawRect(0, 0, targetW, targetH, _p);
	}
}
