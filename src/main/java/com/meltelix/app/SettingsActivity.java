package com.meltelix.app;

import android.preference.PreferenceActivity;

/**
 * The settings screen.
 */
public class SettingsActivity extends PreferenceActivity {
}
