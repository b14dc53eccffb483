/*
 * A Robolectric test of Imageloader's placeholder handling. It initializes the shared loader with
 * a memory cache limit and a file cache under the app's cache directory. It then asks the loader
 * to show a file URI that names no existing file. The view's drawable is checked twice: right
 * after the call, and again after the finished callback has fired.
 */
package com.galdedex.imageload;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.norvevia.vui.TestBackend;

/**
 * The caller's placeholder stays on the view while the picture loads and when it cannot be
 * loaded, with the loader set up as VHApplication.imageloaderInit sets it (no default picture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageloaderTest {

	@Test
	public void keepsThePlaceholderWhileLoadingAndAfterAFailedLoad() {
		Application app = RuntimeEnvironment.getApplication();
		ImageloadConfig config = new ImageloadConfig();
		// 6 * 1024 * 1024 = 6,291,456.
		config.setMemoryCachelimit(6 * 1024 * 1024);
		config.setFileCachePath(new File(app.getCacheDir(), "filecache").getPath());
		Imageloader.getInstance().init(app, config);
		ImageView view = new ImageView(app);
		Drawable placeholder = new ColorDrawable(Color.GRAY);
		// A one-element array lets the anonymous listener set the flag that waitFor polls.
		final boolean[] finished = { false };

		Imageloader.getInstance().displayImage("file:///no/such/avatar.png", null, placeholder, view, 270,
				true, false, true, null, new Imageloader.OnImageloaderListener() {
					@Override
					public void onProgressImageloader(ImageView imageView, int current, int total) {
					}

					@Override
					public void onFinishedImageloader(ImageView imageView, Bitmap bitmap) {
						finished[0] = true;
					}
				});
		// This check runs right away, before the failed load can report back.
		assertSame(placeholder, view.getDrawable());

		// waitFor idles the main looper while it waits, so callbacks posted there can run; the
		// test fails after 10 seconds.
		TestBackend.waitFor("the failed load", 10, () -> finished[0]);
		assertSame(placeholder, view.getDrawable());
	}
}
