package com.meltelix.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The control overlay of the drawing screen, lying over MyView.
 */
public class ControlView extends View {
	private boolean _menuShowing = false;

	public ControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isMainMenuShowing() {
		return _menuShowing;
	}

	public void forceShowMainMenu(boolean show) {
		_menuShowing = show;
		invalidate();
	}

	public void resizeItems(int w, int h) {
	}
}
