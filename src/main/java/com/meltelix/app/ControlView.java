package com.meltelix.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevel.spaint.R;
import com.meltelix.engine.BrushParams;
import com.meltelix.engine.ColorParams;
import com.meltelix.engine.SConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The control overlay of the drawing screen, lying over MyView: a strip of buttons and the colour
 * sweep bar along the bottom edge, the mode indicators, and the main menu disc. Touches that miss
 * every control while the menu is closed fall through to MyView.
 */
public class ControlView extends View {
	private static final String PREF_GUI_BIG_TRIG = "pref_gui_big_trig";
	private static final String PREF_GUI_BIG_MENU = "pref_gui_big_menu";

	// Strip slots, left to right. Promo is last and only there without premium functionality.
	private static final int BTN_MENU = 0;
	private static final int BTN_BRUSHES = 1;
	private static final int BTN_COLORS = 2;
	private static final int BTN_QUICK = 3;
	private static final int BTN_PROMO = BTN_QUICK + BrushParams.NUM_QUICKBRUSHES;
	private static final String[] BTN_WORDS = { "Menu", "Brushes", "Colours" };
	private static final int TOUCH_NONE = -1;
	private static final int TOUCH_SWEEP = 100;
	private static final int TOUCH_MENU = 101;

	// Main menu rings, inner first. A wedge's command id is its caption's string id.
	private static final int[][] MENU_RINGS = {
		{ R.string.mm_undo, R.string.mm_redo, R.string.mm_erasemode, R.string.mm_maskmode, R.string.mm_editbrush },
		{ R.string.mm_layers, R.string.mm_effects, R.string.mm_view, R.string.mm_files, R.string.mm_save,
			R.string.mm_clear, R.string.mm_settings, R.string.mm_help } };
	private static final int[] RING_COLORS = { 0xFFB8D4EE, 0xFFDDDDDD };

	private MenuDisc _menu = new MenuDisc(0);
	private boolean _menuShowing = false;
	private RectF[] _btn = new RectF[BTN_PROMO + 1];
	private int _btnCount = 0;
	private RectF _sweep = new RectF();
	private float _textSize;
	private int _touchItem = TOUCH_NONE;
	private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < _btn.length; i++)
			_btn[i] = new RectF();
		for (int l = 0; l < MENU_RINGS.length; l++) {
			_menu.addLayer(RING_COLORS[l], 0, 360);
			for (int id : MENU_RINGS[l])
				_menu.addItem(l, context.getString(id), 0, RING_COLORS[l], 1, id);
		}
		_textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public boolean isMainMenuShowing() {
		return _menuShowing;
	}

	public void forceShowMainMenu(boolean show) {
		_menuShowing = show;
		_menu.clearSelection();
		invalidate();
	}

	/**
	 * Lays out the strip along the bottom edge (the sweep bar takes what the buttons leave) and
	 * sizes the disc. The GUI preferences make the buttons or the disc larger.
	 */
	public void resizeItems(int w, int h) {
		SConfig cfg = State.inst().get_cfg();
		float d = getResources().getDisplayMetrics().density;
		boolean bigTrig = cfg.getBool(PREF_GUI_BIG_TRIG, false);
		float bh = (bigTrig ? 72 : 48) * d;
		_textSize = (bigTrig ? 22 : 16) * d;
		_btnCount = cfg.isPremiumFunctionalityEnabled() ? BTN_PROMO : BTN_PROMO + 1;
		// the sweep bar keeps at least two button widths
		float bw = Math.min(w / (_btnCount + 2f), (bigTrig ? 160 : 120) * d);
		for (int i = 0; i < _btnCount; i++)
			_btn[i].set(i * bw, h - bh, (i + 1) * bw, h);
		_sweep.set(_btnCount * bw, h - bh, w, h);
		_menu.setRadius(Math.min(w, h) * (cfg.getBool(PREF_GUI_BIG_MENU, false) ? 0.48f : 0.38f));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		resizeItems(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// the settings may have changed while another screen was shown
		resizeItems(getWidth(), getHeight());
		// MyView hides the controls while a stroke is painted
		if (State.inst().get_gui().isHiding())
			return;
		BrushParams bp = State.inst().get_bparams();
		ColorParams cp = State.inst().get_colorParams();
		int qb = bp.getQuickslotForBrush(bp.getCurrentBrushName());

		for (int i = 0; i < _btnCount; i++) {
			_paint.setStyle(Paint.Style.FILL);
			_paint.setColor(i == BTN_QUICK + qb ? getResources().getColor(R.color.selected_fill) : 0xE0202020);
			canvas.drawRect(_btn[i], _paint);
			int textColor = Color.WHITE;
			if (i == BTN_COLORS) {
				int c = cp.getCurrentColor();
				_paint.setColor(c);
				canvas.drawRect(_btn[i].left + 4, _btn[i].top + 4, _btn[i].right - 4, _btn[i].bottom - 4, _paint);
				// dark words on a light colour
				if (Color.alpha(c) > 128 && Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c) > 1280)
					textColor = Color.BLACK;
			}
			_paint.setStyle(Paint.Style.STROKE);
			_paint.setColor(0xFF707070);
			canvas.drawRect(_btn[i], _paint);
			String word = i < BTN_QUICK ? BTN_WORDS[i] : i == BTN_PROMO ? "Promo" : bp.getQuickbrushName(i - BTN_QUICK);
			drawLabel(canvas, word, _btn[i], textColor);
		}

		// colour sweep bar, with the last sweep position marked
		if (_sweep.width() > 0) {
			_paint.setStyle(Paint.Style.FILL);
			_paint.setShader(new LinearGradient(_sweep.left, 0, _sweep.right, 0, cp.getGradValues(),
					cp.getGradIntervals(0, 1), Shader.TileMode.CLAMP));
			canvas.drawRect(_sweep, _paint);
			_paint.setShader(null);
			float p = cp.getLastSweepPosition();
			if (p >= 0) {
				float x = _sweep.left + p * _sweep.width();
				_paint.setColor(Color.BLACK);
				canvas.drawRect(x - 3, _sweep.top, x + 3, _sweep.bottom, _paint);
				_paint.setColor(Color.WHITE);
				canvas.drawRect(x - 1, _sweep.top, x + 1, _sweep.bottom, _paint);
			}
		}

		// mode indicators, stacked above the strip
		List<String> indi = new ArrayList<String>();
		if (bp.isEraserModeSet())
			indi.add(getContext().getString(R.string.indi_erasemode));
		else if (bp.isAlphalockModeSet())
			indi.add(getContext().getString(R.string.indi_maskmode));
		int vm = State.inst().get_gui().getViewMode();
		if (vm == GUIState.VIEWMODE_MOVE)
			indi.add(getContext().getString(R.string.indi_panmode));
		else if (vm == GUIState.VIEWMODE_ZOOM)
			indi.add(getContext().getString(R.string.indi_zoommode));
		float lh = _textSize * 2;
		for (int i = 0; i < indi.size(); i++) {
			RectF r = new RectF(0, _sweep.top - lh * (i + 1), _textSize * 8, _sweep.top - lh * i);
			_paint.setStyle(Paint.Style.FILL);
			_paint.setColor(0xE0202020);
			canvas.drawRect(r, _paint);
			drawLabel(canvas, indi.get(i), r, 0xFFFFCC33);
		}

		if (_menuShowing)
			_menu.draw(canvas, getWidth() / 2f, getHeight() / 2f);
	}

	/**
	 * Draws a word centred in r, shrunk to fit its width.
	 */
	private void drawLabel(Canvas c, String s, RectF r, int color) {
		_textPaint.setTextSize(_textSize);
		float tw = _textPaint.measureText(s);
		if (tw > r.width() - 8)
			_textPaint.setTextSize(_textSize * (r.width() - 8) / tw);
		_textPaint.setColor(color);
		c.drawText(s, r.centerX(), r.centerY() - (_textPaint.ascent() + _textPaint.descent()) / 2, _textPaint);
	}

	/**
	 * Returns the strip slot or TOUCH_SWEEP under (x,y), or TOUCH_NONE.
	 */
	private int hitTest(float x, float y) {
		for (int i = 0; i < _btnCount; i++)
			if (_btn[i].contains(x, y))
				return i;
		return _sweep.contains(x, y) ? TOUCH_SWEEP : TOUCH_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			_touchItem = _menuShowing ? TOUCH_MENU : hitTest(x, y);
		if (_touchItem == TOUCH_NONE)
			return false;

		Controller ctl = State.inst().get_controller();
		if (_touchItem == TOUCH_MENU) {
			_menu.onMouseOver(x, y, getWidth() / 2f, getHeight() / 2f);
			if (action == MotionEvent.ACTION_UP) {
				// lifting outside the disc selects nothing and only closes it
				int cmd = _menu.getSelectedCommand();
				forceShowMainMenu(false);
				runMenuCommand(cmd);
			}
			invalidate();
		} else if (_touchItem == TOUCH_SWEEP) {
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
				ctl.doSetColorScalePosition(Math.max(0, Math.min(1, (x - _sweep.left) / _sweep.width())));
				invalidate();
			}
		} else if (action == MotionEvent.ACTION_UP) {
			int hit = hitTest(x, y);
			if (_touchItem == BTN_COLORS && hit == TOUCH_NONE) {
				// colour dropper: dragged from the Colours button and released over the canvas
				ctl.doSetColor(ctl.guiGetColorAtScreenCoords(x, y));
				invalidate();
			} else if (hit == _touchItem) {
				runButton(hit);
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			_touchItem = TOUCH_NONE;
		return true;
	}

	private void runButton(int i) {
		Controller ctl = State.inst().get_controller();
		if (i == BTN_MENU)
			forceShowMainMenu(true);
		else if (i == BTN_BRUSHES)
			ctl.guiShowBrushes(false);
		else if (i == BTN_COLORS)
			ctl.guiShowColors(false);
		else if (i == BTN_PROMO)
			ctl.guiShowPromo();
		else
			ctl.doSelectQuickbrush(i - BTN_QUICK);
	}

	private void runMenuCommand(int cmd) {
		Controller ctl = State.inst().get_controller();
		switch (cmd) {
			case R.string.mm_undo:
				ctl.doUndo();
				break;
			case R.string.mm_redo:
				ctl.doRedo();
				break;
			case R.string.mm_erasemode:
				ctl.doToggleEraser();
				break;
			case R.string.mm_maskmode:
				ctl.doToggleAlphalock();
				break;
			case R.string.mm_editbrush:
				// brush editing is premium, as in the brush manager: otherwise the buy page
				if (!State.inst().get_cfg().isPremiumFunctionalityEnabled())
					ctl.guiShowHelp(HelpDialogFragment.TOPIC_BUYCONTACT);
				else
					ctl.guiEditCurrentBrush();
				break;
			case R.string.mm_layers:
				ctl.guiShowLayers();
				break;
			case R.string.mm_effects:
				ctl.guiShowFX();
				break;
			case R.string.mm_view:
				ctl.guiShowNavigation();
				break;
			case R.string.mm_files:
				ctl.guiShowFiles();
				break;
			case R.string.mm_save:
				ctl.doSave();
				break;
			case R.string.mm_clear:
				ctl.doClearWithCheck();
				break;
			case R.string.mm_settings:
				ctl.guiShowSettings();
				break;
			case R.string.mm_help:
				ctl.guiShowHelp(HelpDialogFragment.TOPIC_MAIN);
				break;
		}
	}
}
