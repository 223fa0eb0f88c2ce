package com.meltelix.app;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector for MyView: while two or more pointers are down it reports the change in the
 * span between the first two pointers and their midpoint. As with Android's ScaleGestureDetector,
 * the span that the next scale factor is measured against moves on only when onScale accepts the
 * step, so small steps add up until the listener takes them.
 */
public class CustomGestureDetector {

	public static class SimpleOnCustomGestureListener {
		public boolean onScaleBegin(CustomGestureDetector detector) {
			return true;
		}

		public boolean onScale(CustomGestureDetector detector) {
			return false;
		}

		public void onScaleEnd(CustomGestureDetector detector) {
		}
	}

	private SimpleOnCustomGestureListener _listener;
	private boolean _inProgress = false;
	private float _prevSpan, _curSpan;
	private float _focusX, _focusY;

	public CustomGestureDetector(Context context, SimpleOnCustomGestureListener listener) {
		_listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_POINTER_UP || event.getPointerCount() < 2) {
			if (_inProgress)
				_listener.onScaleEnd(this);
			_inProgress = false;
			return true;
		}
		measure(event);
		if (!_inProgress) {
			_prevSpan = _curSpan;
			_inProgress = _listener.onScaleBegin(this);
		} else if (action == MotionEvent.ACTION_MOVE && _prevSpan > 0) {
			if (_listener.onScale(this))
				_prevSpan = _curSpan;
		}
		return true;
	}

	private void measure(MotionEvent event) {
		float x0 = event.getX(0), y0 = event.getY(0);
		float x1 = event.getX(1), y1 = event.getY(1);
		_curSpan = (float) Math.hypot(x1 - x0, y1 - y0);
		_focusX = (x0 + x1) / 2;
		_focusY = (y0 + y1) / 2;
	}

	public float getScaleFactor() {
		return _prevSpan > 0 ? _curSpan / _prevSpan : 1f;
	}

	public float getFocusX() {
		return _focusX;
	}

	public float getFocusY() {
		return _focusY;
	}
}
