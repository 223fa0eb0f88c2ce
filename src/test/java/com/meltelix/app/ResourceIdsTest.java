package com.meltelix.app;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	/**
	 * aapt's R (generated under the DragSortListView package) lists the whole packaged table. Each
	 * entry must carry the id the hand-written R gives it, apart from the two DSLV extras that R
	 * lacks, and must resolve at run time.
	 */
	@Test
	public void packagedIdsMatchHandWrittenR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> generated : com.mobeta.android.dslv.R.class.getClasses()) {
			String type = generated.getSimpleName();
			if (type.equals("styleable"))
				continue;
			Class<?> given = Class.forName("com.brirevel.spaint.R$" + type);
			for (Field f : generated.getFields()) {
				int id = f.getInt(null);
				assertEquals(type + "/" + f.getName(), "com.brirevel.spaint:" + type + "/" + f.getName(),
						res.getResourceName(id));
				if (f.getName().equals("fling_handle_id") || f.getName().equals("flingRemove"))
					continue;
				assertEquals(type + "/" + f.getName(), given.getField(f.getName()).getInt(null), id);
			}
		}
	}
}
