/*
 * Estimates how much Java heap remains and how many bitmaps of a given size would fit in it. It is
 * reached through a lazily created shared instance.
 */
package com.meltelix.engine;

import android.graphics.Bitmap;

public class MemoryWatcher {
	
	private static MemoryWatcher _inst = null;
	
	public static MemoryWatcher inst()
	{
		if (_inst==null) _inst = new MemoryWatcher();
		return _inst;
	}
	
	/**
	 * Free space is the maximum heap minus the heap in use, which is total minus free. This counts
	 * room the heap has not yet grown into.
	 */
	public long howMuchMemoryLeft(){
		
		long javaHeap = Runtime.getRuntime().totalMemory();
		long maxHeap = Runtime.getRuntime().maxMemory();
		long freeHeap = Runtime.getRuntime().freeMemory();
		
		return maxHeap - (javaHeap-freeHeap);
	}
	
	public int howManyBitmapsLeft(int cx, int cy){
		// Assumes 4 bytes per pixel. A 1000x1000 bitmap needs 4,000,000 bytes, so 40,000,000 bytes
		// free gives 10.
		long bmpSize = cx*cy*4;
		long free = howMuchMemoryLeft();
		
		return (int)(free/bmpSize);
	}
	
	public int howManyBitmapsLeft(Bitmap bmp){
		long bmpSize = bmp.getByteCount();
		long free = howMuchMemoryLeft();
		
		return (int)(free/bmpSize);		
	}
	
	public String getMemString(){
		long javaHeap = Runtime.getRuntime().totalMemory();
		long maxHeap = Runtime.getRuntime().maxMemory();
		long freeHeap = Runtime.getRuntime().freeMemory();

		return "free " + freeHeap/1024 + " heap " + javaHeap/1024 + " max " + maxHeap/1024;
	}
	
	
	
	
}
