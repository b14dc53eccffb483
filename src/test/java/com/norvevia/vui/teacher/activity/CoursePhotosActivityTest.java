/*
 * Writes one real PNG to the cache. It then fills VHApplication.osPic and paths with an empty slot
 * 0 and that photo, opens CoursePhotosActivity and presses back. ShadowResultAtFinish records the
 * result code the screen delivers as it finishes, and that code must be 3.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import com.norvevia.vui.ShadowResultAtFinish;
import com.norvevia.vui.launcher.VHApplication;

/** Back from the course photos tells the publish form that photos are held. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowResultAtFinish.class)
public class CoursePhotosActivityTest {

	@Test
	public void backWithAPhotoReturnsThePhotosResult() throws Exception {
		// A 2 by 2 bitmap is compressed once. The same bytes go both to the file and to the
		// in-memory list, so the two lists describe the same photo.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo1.png");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE, Color.GREEN, Color.BLACK }, 2, 2, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bytes.writeTo(out);
		}
		// one photo picked earlier, after the placeholder slot 0, as the photo picker keeps them
		VHApplication.osPic = new ArrayList<ByteArrayOutputStream>();
		// osPic and paths are read by index, so both start with a null slot 0 and put the photo at
		// index 1.
		VHApplication.osPic.add(null);
		VHApplication.osPic.add(bytes);
		VHApplication.paths = new ArrayList<String>();
		VHApplication.paths.add(null);
		VHApplication.paths.add(photo.getPath());
		CoursePhotosActivity activity = Robolectric.buildActivity(CoursePhotosActivity.class).setup().get();

		// Back is pressed on the built screen directly, the way a user leaves it to return to the
		// form.
		activity.onBackPressed();

		// The code is read through the shadow because it is delivered at finish, not set earlier.
		assertEquals(3, ((ShadowResultAtFinish) Shadow.extract(activity)).getDeliveredCode());
	}
}
