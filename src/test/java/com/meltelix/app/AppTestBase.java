package com.meltelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brirevel.spaint.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the drawing screen as the launcher does. State is a process-wide singleton, so each test
 * begins with an empty one, as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<SPaintActivity> controller;
	protected SPaintActivity activity;

	@Before
	public void resetState() {
		State s = State.inst();
		s.set_doc(null);
		s.set_undo(null);
		s.set_bparams(null);
		s.set_gui(null);
		s.set_colorParams(null);
		s.set_cfg(null);
		s.set_controller(null);
	}

	protected SPaintActivity startApp() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		controller = Robolectric.buildActivity(SPaintActivity.class, launch).setup().visible();
		activity = controller.get();
		idle();
		return activity;
	}

	/** The page that the help dialog shown by a is on. */
	protected static String helpPage(Activity a) {
		DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("help_dlg");
		return shadowOf((WebView) f.getDialog().findViewById(R.id.webview)).getLastLoadedUrl();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
