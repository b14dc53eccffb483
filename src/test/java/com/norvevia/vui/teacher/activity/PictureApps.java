/*
 * Walks a screen's two-step picture flow in a fixed order: the gallery request must be answered
 * before the crop request can be read, because the crop request is taken as the next one the
 * screen started after the pick. The size of the written image lets a test check what the screen
 * does with the cropped picture.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvevia.vui.teacher.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's gallery and crop apps for the tests: after a screen opened its picture dialog,
 * picks "gallery", answers with a picture, and answers the crop request by writing a PNG of the
 * given size where the screen asked for it.
 */
public final class PictureApps {

	private PictureApps() {
	}

	public static void pickFromGallery(Activity screen, int width, int height) throws Exception {
		// The picture dialog must be the latest dialog shown, so call this right after the screen
		// opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_head_portrait_selector_tv_gallery).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		// The crop request travels inside the started intent as EXTRA_INTENT, so it is unwrapped
		// before its action and output are read.
		Intent cropRequest = crop.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", cropRequest.getAction());
		Uri output = cropRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a blank RGB image of the given size to the requested path, so the screen finds a
		// real file when it reads the crop result.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}
}
