/*
 * Drives CourseCoverPhotoActivity as the cover picker. cover opens it through PublishScreens with
 * HEAD_PIC and an empty picture list. pick walks the add button, the source dialog, the gallery
 * request and the crop request, and answers each started-for-result intent through the shadow. The
 * tests check the one-picture limit, a cancelled crop, deleting in edit mode, the result code and
 * extras on back, and the extras of the crop request.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class CourseCoverPhotoActivityTest {

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	/** As OptionalInfoActivity opens it for the cover, with no picture yet. */
	private static CourseCoverPhotoActivity cover() {
		// With an empty list the grid starts with no pictures.
		return PublishScreens.open(CourseCoverPhotoActivity.class, new Intent()
				.putExtra("whos", CourseCoverPhotoActivity.HEAD_PIC).putStringArrayListExtra("pics", new ArrayList<>()));
	}

	/** Picks a gallery picture; the crop app answers as given. */
	private static void pick(CourseCoverPhotoActivity photos, boolean cropped) {
		photos.findViewById(R.id.btn_add_photos).performClick();
		// The latest dialog is the one the add button just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_get_photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(photos).getNextStartedActivityForResult();
		// The gallery's answer makes the activity start the crop request, which is the next
		// for-result intent taken below.
		shadowOf(photos).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		ShadowActivity.IntentForResult crop = shadowOf(photos).getNextStartedActivityForResult();
		// A cancelled crop comes back with null data and must add no picture.
		shadowOf(photos).receiveResult(crop.intent, cropped ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
				cropped ? new Intent() : null);
	}

	private static int pictures(Activity photos) {
		return ((GridView) photos.findViewById(R.id.gv_photos)).getAdapter().getCount();
	}

	@Test
	public void aCoverIsOnePictureAndACancelledCropAddsNone() {
		CourseCoverPhotoActivity photos = cover();

		pick(photos, false);
		assertEquals(0, pictures(photos));
		pick(photos, true);
		assertEquals(1, pictures(photos));
		// The reset clears the dialogs of earlier picks, so assertNull sees only what the next tap
		// opens.
		ShadowDialog.reset();
		photos.findViewById(R.id.btn_add_photos).performClick();

		// With one picture already there, the add button shows a toast and opens no dialog.
		assertEquals("最多上传1张首页图片", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		photos.findViewById(R.id.action_bar_definition_back).performClick();
		// Backing out with a picture gives result 3 and a pics list of size 1.
		assertEquals(3, shadowOf(photos).getResultCode());
		assertEquals(1, shadowOf(photos).getResultIntent().getStringArrayListExtra("pics").size());
	}

	@Test
	public void aPictureDeletedInEditModeLeavesNoneAndSaysSo() {
		CourseCoverPhotoActivity photos = cover();
		pick(photos, true);
		GridView grid = photos.findViewById(R.id.gv_photos);

		photos.findViewById(R.id.action_bar_definition_title_save).performClick(); // 编辑
		android.view.ViewGroup item = (android.view.ViewGroup) grid.getAdapter().getView(0, null, grid);
		item.getChildAt(1).performClick(); // the delete mark
		photos.findViewById(R.id.action_bar_definition_title_save).performClick(); // 保存
		assertEquals(0, pictures(photos));
		photos.findViewById(R.id.action_bar_definition_back).performClick();

		assertTrue(photos.isFinishing());
		// With no picture left, back gives -3 and echoes which picture slot this was.
		assertEquals(-3, shadowOf(photos).getResultCode());
		assertEquals(CourseCoverPhotoActivity.HEAD_PIC, shadowOf(photos).getResultIntent().getIntExtra("whos", 0));
	}

	/** A picture picked from the gallery goes to the crop screen asked to scale it. */
	@Test
	public void theCropIsAskedToScale() {
		// Built with no extras, since only the crop request is checked.
		Activity activity = Robolectric.buildActivity(CourseCoverPhotoActivity.class).setup().get();

		// the gallery's answer to the pick (request 25)
		shadowOf(activity).callOnActivityResult(25, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The crop request arrives wrapped in a chooser, so it is read from EXTRA_INTENT.
		Intent crop = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertTrue(crop.getBooleanExtra("scale", false));
	}
}
