package com.meltelix.engine;

/**
 * One recorded point of a stroke. totaldist is the distance travelled along the stroke up to this
 * point; StoredStroke fills it in and searches on it.
 */
public class StrokeKeyPoint {
	public float x, y;
	public float inputPressure, inputSize;
	public float size, alpha;
	public int tool;
	public float speed;
	public long time;
	public float totaldist = 0;

	public StrokeKeyPoint(float x, float y, float inputPressure, float inputSize, float size,
			float alpha, int tool, float speed, long time) {
		this.x = x;
		this.y = y;
		this.inputPressure = inputPressure;
		this.inputSize = inputSize;
		this.size = size;
		this.alpha = alpha;
		this.tool = tool;
		this.speed = speed;
		this.time = time;
	}

	// a search key for a distance along the stroke
	public StrokeKeyPoint(float totaldist) {
		this.totaldist = totaldist;
	}
}
