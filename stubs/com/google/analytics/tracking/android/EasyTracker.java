// Stand-in for the unserved Google Analytics SDK (com.google.analytics.tracking.android): there
// is no analytics service here, so activity starts and stops are only logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void activityStart(Activity a) {
		Log.i("tracker", "start " + a.getClass().getSimpleName());
	}

	public void activityStop(Activity a) {
		Log.i("tracker", "stop " + a.getClass().getSimpleName());
	}
}
