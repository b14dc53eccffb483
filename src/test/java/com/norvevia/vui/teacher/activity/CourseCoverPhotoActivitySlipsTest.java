package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture picked from the gallery goes to the crop screen asked to scale it. */
@RunWith(RobolectricTestRunner.class)
public class CourseCoverPhotoActivitySlipsTest {

	@Test
	public void theCropIsAskedToScale() {
		Activity activity = Robolectric.buildActivity(CourseCoverPhotoActivity.class).setup().get();

		// the gallery's answer to the pick (request 25)
		shadowOf(activity).callOnActivityResult(25, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent crop = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertTrue(crop.getBooleanExtra("scale", false));
	}
}
