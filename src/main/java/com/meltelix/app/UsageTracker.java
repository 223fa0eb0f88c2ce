/*
 * Thin wrapper over Google Analytics EasyTracker that records activity start and stop and sends
 * events. It swallows any exception, so tracking never interrupts the caller.
 */
package com.meltelix.app;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

public class UsageTracker {
	public static void enterActivity(Activity a)
	{		
		try {
			EasyTracker.getInstance().activityStart(a);
		}
		catch (Exception ex)
		{			
		}
	}

	public static void leaveActivity(Activity a)
	{
		try {
			EasyTracker.getInstance().activityStop(a);
		}
		catch (Exception ex)
		{			
		}		
	}
	
	public static void sendEvent(String category, String action, String label)
	{		
		try {
			// The event value is 1 for the free version and 0 otherwise. A null config makes this
			// line throw, and the catch absorbs it.
			EasyTracker.getTracker().sendEvent(category, action, label, State.inst().get_cfg().isFreeVersion() ? 1L : 0L);
		}
		catch (Exception e)
		{			
		}
	}
}
