package com.meltelix.engine;

import android.view.MotionEvent;

/**
 * Builds synthetic strokes for brush previews.
 */
public class StrokeGenerator {
	/**
	 * One sine wave along length pixels with the given amplitude around y = 0, as stylus points
	 * (no contact size) whose pressure rises from nothing to full at the middle and falls again.
	 */
	public static StoredStroke buildSine(SConfig cfg, int length, int amplitude) {
		StoredStroke ss = new StoredStroke(cfg);
		ss.setMaxLength(0); // keep every point
		for (int x = 0; x <= length; x += 2) {
			float t = (float) x / length;
			float y = (float) (amplitude * Math.sin(2 * Math.PI * t));
			float pressure = (float) Math.sin(Math.PI * t);
			ss.addPoint(x, y, pressure, 0, 0, 0, MotionEvent.TOOL_TYPE_STYLUS, 0, 0);
		}
		return ss;
	}
}
