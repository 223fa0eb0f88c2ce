// Stand-in for the unserved Google AdMob SDK (com.google.ads): a full-screen ad. There is no ad
// service here, so no ad is ever ready and every load tells the listener that none came.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private AdListener _listener;

	public InterstitialAd(Activity activity, String publisherId) {
	}

	public void setAdListener(AdListener listener) {
		_listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Answered on the main thread, as a real ad service would, after the caller has set its listener.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (_listener != null)
				_listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		});
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
		Log.i("ads", "no ad to show");
	}
}
