/*
 * Per-bristle offset, size multiplier, color and alpha, filled in by BristleDevice.
 */
package com.meltelix.engine;

import android.graphics.Color;

public class Bristle {
	float xoffs = 0,yoffs=0;
	// alpha: 0..255
	int alpha =1;
	float sizefactor = 1;
	int color = Color.GREEN;



}
