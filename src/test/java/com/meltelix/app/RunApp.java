package com.meltelix.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric and writes a PNG of its screen: mvn -q test-compile exec:java
 */
public class RunApp {
	public static void main(String[] args) {
		Result r = new JUnitCore().run(AppScreenshot.class);
		for (Failure f : r.getFailures())
			System.err.println(f.getTrace());
		// Robolectric leaves its main thread running, which exec:java would wait for
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
