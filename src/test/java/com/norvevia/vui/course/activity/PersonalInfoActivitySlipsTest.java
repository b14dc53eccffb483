package com.norvevia.vui.course.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** Another member's profile shows the fields under the names the back end stores them by. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivitySlipsTest {

	@Test
	public void showsAnotherMembersRealNameUrgentContactAndIdNumber() throws Exception {
		String phone = SlipFixtures.user("小李").path("username").asText();
		TestBackend.rest("PUT", "/users/" + phone, "{\"reality_name\":\"李四\",\"ugent_contact\":\"李父\\n13900000009\","
				+ "\"identity_card\":\"110101199003071234\"}");

		// as StudentsManifestationActivity opens a student's profile
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("phone", phone);
		Activity activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
		TextView name = activity.findViewById(R.id.activity_personal_info_et_name);
		TestBackend.waitFor("the profile", 10, () -> name.getText().length() > 0);

		assertEquals("李四", name.getText().toString());
		assertEquals("李父\n13900000009",
				((TextView) activity.findViewById(R.id.activity_personal_info_et_urgency)).getText().toString());
		assertEquals("110101199003071234",
				((TextView) activity.findViewById(R.id.activity_personal_info_et_identity_card)).getText().toString());
	}
}
