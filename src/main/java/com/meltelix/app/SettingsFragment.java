/*
 * Preference screen that loads one of three XML preference sets, chosen by the "what" string
 * argument.
 */
package com.meltelix.app;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.brirevel.spaint.R;

public class SettingsFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load the preferences from an XML resource
		String settings = getArguments().getString("what");
		// Requires an arguments Bundle. Any value other than pen, general or gui leaves the screen
		// empty.
		if ("pen".equals(settings))
			addPreferencesFromResource(R.xml.prefs_pen);
		else if ("general".equals(settings))
			addPreferencesFromResource(R.xml.prefs);
		else if ("gui".equals(settings))
			addPreferencesFromResource(R.xml.prefs_gui);
	}
}
