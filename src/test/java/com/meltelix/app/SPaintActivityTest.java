/*
 * Checks a first launch from the launcher and the brush manager opened after time has passed. The
 * document must match the display's pixel size, the run counter in default preferences must be 1,
 * and the quickstart help page must load. Moving Robolectric's clock 21 seconds and then asking
 * for brushes must start BrushManagerActivity and log an "ads/reallyshow/notready" tracker entry.
 */
package com.meltelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.brirevel.spaint.R;
import com.meltelix.engine.Doc;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class SPaintActivityTest extends AppTestBase {

	@Test
	public void launcherStartMakesScreenSizedDocCountsRunAndShowsQuickstart() {
		startApp();
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		Doc d = State.inst().get_doc();
		assertEquals(m.widthPixels, d.get_cx());
		assertEquals(m.heightPixels, d.get_cy());
		// Counter reads 1 after the first start, with 0 as the fallback when the key is absent.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt(SPaintActivity.PREF_RUN_COUNT, 0));
		assertEquals("file:///android_asset/html/quickstart.html", helpPage(activity));
	}

	// instrumented, the app's System.currentTimeMillis follows Robolectric's clock
	@Test
	@Config(instrumentedPackages = "com.meltelix.app")
	public void brushManagerAfterFirstAdIntervalAsksAdStandInAndOpens() {
		startApp();
		// Must run before guiShowBrushes so the request comes 21 seconds into the run.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
		State.inst().get_controller().guiShowBrushes(false);
		assertEquals(BrushManagerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowLog.getLogsForTag("tracker").stream().anyMatch(l -> l.msg.startsWith("ads/reallyshow/notready")));
	}
}
