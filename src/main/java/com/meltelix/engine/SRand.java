package com.meltelix.engine;

import java.util.Random;

/**
 * All methods share one cursor over a fixed table. Each call consumes one value, and the sequence
 * repeats every 3000 calls.
 */
public class SRand {	
	// we use an array of pregenerated floats as this is much faster than calling Random's nextFloat
	// although we aware that numbers might repeat more often than 'true' random values, there should never be
	// enough notice because of the way our drawing is sprayed out all over the place 
	private static float[] _randFloats = new float[3000];
	private static int _rfPtr = 0;
	
	/**
	 * Must run before any other call. Until then every entry is 0.0f, so every result sits at its
	 * lower bound.
	 */
	public static void init() {
		Random r = new Random();
		
		for (int i=0;i<_randFloats.length;i++)
		{
			_randFloats[i] = r.nextFloat();
		}
	}
	// return random between 0-upper
	public static int getRandomInt(int upper)
	{
		float f = _randFloats[_rfPtr++];
		// Wraps the cursor back to the start of the table.
		if (_rfPtr>=_randFloats.length) _rfPtr = 0;
		
		// f lies in [0,1), so for a positive upper the result is 0..upper-1. For example, upper 10
		// with f 0.97 gives 9.
		return (int) (upper * f);
	}

	// return random true 1/n time
	public static boolean getRandomChanceIn(int n)
	{
		float f = _randFloats[_rfPtr++];
		if (_rfPtr>=_randFloats.length) _rfPtr = 0;
		
		// With n 4 this is true when f < 0.25. With n 0 the bound is infinity, so the result is
		// always true.
		return f < 1.0f/n;
	}

	// return random true with probability n
	public static boolean getRandomChanceOf(float n)
	{
		float f = _randFloats[_rfPtr++];
		if (_rfPtr>=_randFloats.length) _rfPtr = 0;
		return f < n;
	}	
	
	// return random between lower-upper
	public static int getRandomInt(int lower, int upper)
	{
		// upper is exclusive. For example, (5, 10) yields 5..9.
		return getRandomInt(upper-lower)+lower;
	}	
	
	public static float getRandomFloat()
	{
		float f = _randFloats[_rfPtr++];
		if (_rfPtr>=_randFloats.length) _rfPtr = 0;
		return f; 
	}
	
	public static float getRandomFloat(float lower, float upper)
	{
		float f = _randFloats[_rfPtr++];
		if (_rfPtr>=_randFloats.length) _rfPtr = 0;
 
		return f * (upper-lower) + lower; 
	}
	
	// returns random between -n and + n
	public static float rand0(float n) {
		float f = _randFloats[_rfPtr++];
		if (_rfPtr>=_randFloats.length) _rfPtr = 0;

		float amp = (2*n);
		
		
		// For example, n 0.5 gives a value in [-0.5, 0.5).
		return (f * amp)-n;		
	}
	
	// returns 1 + random between -n and + n
	public static float rand1(float n) {
		float f = _randFloats[_rfPtr++];
		if (_rfPtr>=_randFloats.length) _rfPtr = 0;
		
		float amp = (2*n);
		
		
		// For example, n 0.2 gives a scale factor in [0.8, 1.2).
		return 1+((f * amp)-n);		
	}
	
}
