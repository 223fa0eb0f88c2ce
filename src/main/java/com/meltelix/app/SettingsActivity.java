package com.meltelix.app;

import android.preference.PreferenceActivity;

import com.brirevel.spaint.R;

import java.util.List;

/**
 * The settings screen. Each header opens SettingsFragment with its "what" argument.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(R.xml.pref_headers, target);
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		return SettingsFragment.class.getName().equals(fragmentName);
	}
}
