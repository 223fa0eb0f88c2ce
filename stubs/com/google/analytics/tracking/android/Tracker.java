// Stand-in for the unserved Google Analytics SDK (com.google.analytics.tracking.android): each
// event is written to the log instead of being sent.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	public void sendEvent(String category, String action, String label, Long value) {
		Log.i("tracker", category + "/" + action + "/" + label + "=" + value);
	}
}
