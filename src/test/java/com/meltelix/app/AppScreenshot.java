package com.meltelix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test (Surefire skips it): RunApp runs it to start the app and write a picture of its
 * screen.
 */
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppScreenshot extends AppTestBase {
	@Test
	public void writeScreen() throws Exception {
		startApp();
		// the first-run help dialog lies in its own window; the picture is of the drawing screen
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 800);
		Bitmap bmp = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File out = new File(System.getProperty("spaint.screenshot", "target/app-screenshot.png"));
		try (FileOutputStream os = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("wrote " + out.getAbsolutePath());
	}
}
