/*
 * Decides when a full-screen interstitial ad may pop up and reports each ad event to UsageTracker.
 * init starts the clock and, in the Google case, loads the first ad. Callers can then call showAd
 * as often as they like. It lets an ad through only for a free, not-unlocked configuration, and
 * only once the wait since the last attempt has passed: 20 seconds for the first attempt, 90
 * seconds after that. The ad library's callbacks arrive on this object, which only logs them.
 */
package com.meltelix.app;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

/* 
 * Handles controlling advertisement popups.
 */
public class AdProvider implements AdListener
{
	public static final int PROVIDER_GOOGLE=0;
	public static final int PROVIDER_ADBUDDIZ = 1;
	public static final String PROVIDER_KEY = "adprov";
	/**
	 * Wall-clock milliseconds of init, or of the last showAd call that passed the time check; the
	 * next wait counts from here.
	 */
	private long _lastTimestamp;
	
	/**
	 * Wait before the first attempt, in milliseconds; _interval applies once _shownAdYet is set.
	 */
	private long _firstInterval = 20*1000;
	private long _interval = 90*1000;
	
	private boolean _shownAdYet = false; //if we have shown an ad yet since the provider was created
	
	private Activity _act;
	
	public AdProvider(Activity a)
	{
		_act = a;
	}

	private InterstitialAd _ad;
	/**
	 * Resets the clock and the first-ad flag, so calling it again restarts the 20-second wait.
	 * reallyShowAd uses _ad in the Google case, so init must run before showAd.
	 */
	public void init() //to be called as early as possible
	{
		_lastTimestamp = System.currentTimeMillis();
		_shownAdYet = false;
		switch (getProvider())
		{
			case PROVIDER_ADBUDDIZ:  
				break;
			case PROVIDER_GOOGLE: 
				_ad = new InterstitialAd(_act, "YOUR_ADMOB_PUBLISHER_ID");
				AdRequest req = new AdRequest(); 
				_ad.loadAd(req);
				_ad.setAdListener(this);
				break;
		}
	}
	
	public void showAd()
	{
		if (!isAdNecessary()) return;
		
		// Example: init at time T; showAd at T+15 s does nothing, and at T+25 s it passes the 20 s
		// check. After that, the next call must come more than 90 s later. The comparison is
		// strict, so exactly 20000 ms is not enough.
		long interval = _interval;
		if (!_shownAdYet) interval = _firstInterval;
		
		//get the current time
		long t = System.currentTimeMillis();
		
		//check to see if the interval has elapsed since last _timestamp
		if ( (_lastTimestamp + interval) < t)
		{
			// The flag and timestamp move even when reallyShowAd finds no ad ready, so a not-ready
			// ad still starts a fresh 90 s wait.
			reallyShowAd();
			_shownAdYet = true;
			_lastTimestamp = t;
		}
	}
	
	public int getProvider()
	{
		return PROVIDER_GOOGLE;
	}
	
	/**
	 * Returns true only for a free version that is not unlocked; each call sends one "checkneed"
	 * event naming the branch taken.
	 */
	public boolean isAdNecessary()
	{
		if (!State.inst().get_cfg().isFreeVersion())
		{
			UsageTracker.sendEvent("ads", "checkneed", "paidup");
			return false;
		}
		
		if (State.inst().get_cfg().isUnlocked())
		{
			UsageTracker.sendEvent("ads", "checkneed", "unlocked");
			return false;
		}
		
		UsageTracker.sendEvent("ads", "checkneed", "will show");
		return true;
	}
	
	private void reallyShowAd()
	{
		switch (getProvider())
		{
			case PROVIDER_ADBUDDIZ: break;
			case PROVIDER_GOOGLE: 
			{
				if (_ad.isReady()) 
				{
					UsageTracker.sendEvent("ads", "reallyshow", "shown");
					
					_ad.show(); 
					
					// Starts loading the next ad right after showing, so isReady can be true at
					// the next due time.
					AdRequest req = new AdRequest(); 
					_ad.loadAd(req);
				}
				else
				{
					UsageTracker.sendEvent("ads", "reallyshow", "notready");
				}
			}
		}		
	}

	/**
	 * Gives a short label for event logging: "null" for a null ad, "interstitial" when the cast
	 * succeeds, "not_interstitial" when the cast throws.
	 */
	private String getAdString(Ad ad)
	{
		if (ad == null) return "null";
		
		String s = "not_interstitial";
		try
		{
			InterstitialAd ia = (InterstitialAd) ad;
			s = "interstitial";
		}
		catch (Exception e)
		{
		}
		
		return s;
	}
	
	@Override
	public void onDismissScreen(Ad ad)
	{
		UsageTracker.sendEvent("ad", "dismiss", getAdString(ad));
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode incident)
	{
		UsageTracker.sendEvent("ad", "failedToRecieve", incident.toString());
	}

	@Override
	public void onLeaveApplication(Ad ad)
	{
		UsageTracker.sendEvent("ad", "leaveApp", getAdString(ad));		
	}

	@Override
	public void onPresentScreen(Ad ad)
	{
		UsageTracker.sendEvent("ad", "present", getAdString(ad));		
	}

	@Override
	public void onReceiveAd(Ad ad)
	{
		UsageTracker.sendEvent("ad", "recieve", getAdString(ad));		
	}

}
