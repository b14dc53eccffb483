/*
 * Drives the profile screen through Robolectric against the test back end. Each test logs a user
 * in with CentreUser and opens PersonalInfoActivity, either through the personal centre's edit row
 * or directly with a phone extra. Fields are edited by building the child screen the profile
 * started and feeding that screen's result back with receiveResult. Pressing back then triggers
 * the save, and the test polls the stored user record until it lands. Order matters because each
 * edit consumes the next started-for-result intent, so a field must be clicked before its editor
 * is built. Points are checked both in the record under point.daycheckin[1] and in the integral
 * update broadcast.
 */
package com.norvevia.vui.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.CentreUser;
import com.norvevia.vui.teacher.activity.CoursePersonalCentre;
import com.norvevia.vui.teacher.activity.GenderOrPriceSelectorActivity;
import com.norvevia.vui.teacher.activity.IdentityCardEditActivity;
import com.norvevia.vui.teacher.activity.PersonalInfoEditActivity;
import com.norvevia.vui.teacher.activity.PictureApps;

import eu.pelnemex.conversations.entities.Account;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	/** Opens the profile as the personal centre's "edit" row does. */
	private static PersonalInfoActivity openFromCentre() {
		// The centre is fully set up before its edit row is clicked. The intent it starts is
		// reused to build the profile, so the profile receives exactly the extras the centre
		// passes.
		CoursePersonalCentre centre = Robolectric.buildActivity(CoursePersonalCentre.class,
				new Intent(VHApplication.getInstance(), CoursePersonalCentre.class)).setup().get();
		centre.findViewById(R.id.ly_edit).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		return Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
	}

	/**
	 * The cast means this helper only fits ids whose views are EditText; any other view type
	 * throws ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** Taps a field of the profile and edits it on the screen that opens. */
	private static void edit(PersonalInfoActivity info, int field, String value) {
		info.findViewById(field).performClick();
		// The editor is built from the very intent the profile asked a result for, so it opens on
		// the field that was tapped.
		ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		PersonalInfoEditActivity edit = Robolectric.buildActivity(PersonalInfoEditActivity.class, request.intent)
				.setup().get();
		((EditText) edit.findViewById(R.id.activity_course_name_et)).setText(value);
		// The save button is reached through ActionBar's class-level field, which by this point
		// belongs to the editor just set up. Clicking it sets that editor's result.
		ActionBar.action_bar_definition_title_save.performClick();
		// The result code and intent go back to the profile paired with the original request
		// intent, as the system would deliver them on return.
		shadowOf(info).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/**
	 * Any failure of the back-end read is rethrown as an AssertionError. This lets the read sit
	 * inside the polling conditions below as a plain expression.
	 */
	private static JsonNode stored(CentreUser user) {
		try {
			return user.stored();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void editsFieldsOnTheirScreensAndSavesThemToTheBackEndWithTheirPoints() throws Exception {
		CentreUser user = CentreUser.logIn("李老师", "");
		PersonalInfoActivity info = openFromCentre();
		// The nickname field starts with the name given at log-in, which shows the profile loads
		// the current user.
		assertEquals("李老师", text(info, R.id.activity_personal_info_et_nickname));

		edit(info, R.id.activity_personal_info_et_nickname, "小李");
		edit(info, R.id.activity_personal_info_et_name, "李明");
		edit(info, R.id.activity_personal_info_et_birthday, "1990-02-28");
		// Gender is not typed. It is chosen on a wheel in GenderOrPriceSelectorActivity and
		// returned the same way edit returns a typed value.
		info.findViewById(R.id.activity_personal_info_et_gender).performClick();
		ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		GenderOrPriceSelectorActivity gender = Robolectric.buildActivity(GenderOrPriceSelectorActivity.class,
				request.intent).setup().get();
		((WheelView) gender.findViewById(R.id.id_city)).setCurrentItem(1);
		gender.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		shadowOf(info).receiveResult(request.intent, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
		assertEquals("小李", text(info, R.id.activity_personal_info_et_nickname));
		// Wheel item 1 picked above is expected to come back as this text.
		assertEquals("女", text(info, R.id.activity_personal_info_et_gender));

		// Back is what starts the save. The stored record is written asynchronously, so the test
		// polls until the day's points are above zero before reading it.
		info.findViewById(R.id.action_bar_definition_back).performClick();
		TestBackend.waitFor("the saved profile", 20, () -> stored(user).path("point").path("daycheckin").path(1).asInt() > 0);
		JsonNode saved = user.stored();
		assertEquals("小李", saved.path("name").asText());
		assertEquals("李明", saved.path("reality_name").asText());
		assertEquals("女", saved.path("gender").asText());
		assertEquals("1990-02-28", saved.path("birthday").asText());
		assertEquals(3, saved.path("is_autheds").path("birthday").asInt());
		// real name 50, birthday 100, gender 100; the nickname gives none
		assertEquals(250, saved.path("point").path("daycheckin").path(1).asInt());
		// findFirst().get() throws NoSuchElementException if no integral update broadcast was
		// sent, which fails the test.
		Intent points = shadowOf(VHApplication.getInstance()).getBroadcastIntents().stream()
				.filter(i -> "android.intent.action.integral.update".equals(i.getAction())).findFirst().get();
		assertEquals(250, points.getIntExtra("addPoint", 0));
		// The profile finishes only after the save completes, so finishing is polled rather than
		// asserted at once.
		TestBackend.waitFor("the profile to close", 20, info::isFinishing);
	}

	@Test
	public void aSecondBackBeforeTheProfileClosesGivesThePointsOnce() throws Exception {
		// A real-name edit alone is worth 50 points. So a stored total of exactly 50 and a single
		// broadcast show that the second back press did not start a second save; two saves would
		// give 100 and two broadcasts.
		CentreUser user = CentreUser.logIn("李老师", "");
		PersonalInfoActivity info = openFromCentre();
		edit(info, R.id.activity_personal_info_et_name, "李明");

		info.findViewById(R.id.action_bar_definition_back).performClick();
		info.findViewById(R.id.action_bar_definition_back).performClick();

		TestBackend.waitFor("the profile to close", 20, info::isFinishing);
		TestBackend.waitFor("the saved points", 20, () -> stored(user).path("point").path("daycheckin").path(1).asInt() > 0);
		assertEquals(50, user.stored().path("point").path("daycheckin").path(1).asInt());
		assertEquals(1, shadowOf(VHApplication.getInstance()).getBroadcastIntents().stream()
				.filter(i -> "android.intent.action.integral.update".equals(i.getAction())).count());
	}

	@Test
	public void theIdNumberAndBothCardPhotosAreUploadedAndSaved() throws Exception {
		CentreUser user = CentreUser.logIn("李老师", "");
		PersonalInfoActivity info = openFromCentre();

		// The identity card editor takes a number plus a front and a back photo. Each side's view
		// is clicked before pickFromGallery feeds it a 120 by 80 picture.
		info.findViewById(R.id.activity_personal_info_et_identity_card).performClick();
		ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		IdentityCardEditActivity card = Robolectric.buildActivity(IdentityCardEditActivity.class, request.intent)
				.setup().get();
		((EditText) card.findViewById(R.id.activity_course_name_et)).setText("310101199002281234");
		card.findViewById(R.id.activity_identity_card_edit_lv_front2).performClick();
		PictureApps.pickFromGallery(card, 120, 80);
		card.findViewById(R.id.activity_identity_card_edit_lv_contrary2).performClick();
		PictureApps.pickFromGallery(card, 120, 80);
		// With a number and both photos in place, the save button is expected to be enabled.
		assertTrue(ActionBar.action_bar_definition_title_save.isEnabled());
		ActionBar.action_bar_definition_title_save.performClick();
		// The card editor finishes only once its photo upload is done, so its finishing is the
		// signal to read its result.
		TestBackend.waitFor("the card photos' upload", 20, card::isFinishing);
		Intent result = shadowOf(card).getResultIntent();
		assertEquals("310101199002281234", result.getStringExtra("result"));
		// The result carries the number under "result" and one stored photo reference per side
		// under "id_photos", front first.
		String[] photos = result.getStringArrayExtra("id_photos");
		assertEquals(2, photos.length);
		shadowOf(info).receiveResult(request.intent, shadowOf(card).getResultCode(), result);
		assertEquals("310101199002281234", text(info, R.id.activity_personal_info_et_identity_card));

		info.findViewById(R.id.action_bar_definition_back).performClick();
		// The wait is for exactly 50 points, the amount this test expects for the ID number.
		TestBackend.waitFor("the saved number", 20, () -> stored(user).path("point").path("daycheckin").path(1).asInt() == 50);
		JsonNode saved = user.stored();
		assertEquals("310101199002281234", saved.path("identity_card").asText());
		assertEquals(photos[0], saved.path("id_photos").path(0).asText());
		assertEquals(photos[1], saved.path("id_photos").path(1).asText());
		// The photos are stored on the back end under the user's phone with a _1 and _2 suffix,
		// one per side.
		assertTrue(TestBackend.rest("GET", "/id_photos/" + user.phone + "_1", null) != null);
		assertTrue(TestBackend.rest("GET", "/id_photos/" + user.phone + "_2", null) != null);
	}

	@Test
	public void anAvatarFromTheGalleryIsUploadedAndPublishedToXmpp() throws Exception {
		// The avatar is also published to the chat server. So the chat account must be online
		// before the profile opens, and the wait allows 30 seconds for that log-in.
		CentreUser user = CentreUser.logIn("李老师", "");
		TestBackend.waitFor("the chat log-in", 30, () -> VHApplication.account != null
				&& VHApplication.account.getStatus() == Account.State.ONLINE);
		PersonalInfoActivity info = openFromCentre();

		info.findViewById(R.id.activity_personal_info_iv).performClick();
		PictureApps.pickFromGallery(info, 200, 200);
		info.findViewById(R.id.action_bar_definition_back).performClick();

		// The avatar alone is expected to give 100 points.
		TestBackend.waitFor("the avatar point", 20, () -> stored(user).path("point").path("daycheckin").path(1).asInt() == 100);
		assertEquals(3, user.stored().path("is_autheds").path("head_portrait").asInt());
		// The point record, the image upload and the chat server avatar are polled separately,
		// since each completes on its own.
		TestBackend.waitFor("the avatar upload", 20, () -> avatarUploaded(user));
		TestBackend.waitFor("the avatar on the chat server", 20, () -> VHApplication.account.getAvatar() != null);
		assertTrue(info.isFinishing());
	}

	/**
	 * Wraps the REST check like stored, so it can serve as a polling condition.
	 */
	private static boolean avatarUploaded(CentreUser user) {
		try {
			return TestBackend.rest("GET", "/avatars/" + user.phone, null) != null;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void anotherMembersProfileIsShownReadOnly() throws Exception {
		// A fresh member is created and their profile fields are written through REST. The
		// emergency contact holds a newline, which the urgency field must show intact.
		String other = TestBackend.newPhone();
		TestBackend.newUser(other, "secret2", "王同学");
		TestBackend.rest("PUT", "/users/" + other, "{\"reality_name\":\"王小明\",\"gender\":\"男\",\"hobby\":\"围棋\","
				+ "\"ugent_contact\":\"王父\\n13700000000\",\"identity_card\":\"310101200801011234\"}");
		CentreUser.logIn("李老师", "");
		// as GroupMemberActivity opens a member's profile
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
				new Intent(VHApplication.getInstance(), PersonalInfoActivity.class).putExtra("phone", other)).setup().get();

		// The member's profile loads asynchronously, and the progress bar going GONE marks that it
		// has arrived.
		TestBackend.waitFor("the member's profile", 20,
				() -> info.findViewById(R.id.progress_bar_i).getVisibility() == View.GONE);
		assertEquals("王同学", text(info, R.id.activity_personal_info_et_nickname));
		assertEquals("王小明", text(info, R.id.activity_personal_info_et_name));
		assertEquals("男", text(info, R.id.activity_personal_info_et_gender));
		assertEquals("围棋", text(info, R.id.activity_personal_info_et_hobby));
		assertEquals("王父\n13700000000", text(info, R.id.activity_personal_info_et_urgency));
		assertEquals("310101200801011234", text(info, R.id.activity_personal_info_et_identity_card));

		// Taps on a field and on the avatar must start no screen, because another member's profile
		// is read-only.
		info.findViewById(R.id.activity_personal_info_et_name).performClick();
		info.findViewById(R.id.activity_personal_info_iv).performClick();
		assertNull(shadowOf(info).getNextStartedActivity());
		// Back closes the screen at once. The member's record still holding the original real name
		// shows nothing was written.
		info.findViewById(R.id.action_bar_definition_back).performClick();
		assertTrue(info.isFinishing());
		assertEquals("王小明", TestBackend.rest("GET", "/users/" + other, null).path("entities").path(0)
				.path("reality_name").asText());
	}
}
