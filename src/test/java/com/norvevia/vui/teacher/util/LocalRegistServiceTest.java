/*
 * Follows a roll-call check-in from the queue to a presence record. The teacher opens the taught
 * course, and the test captures the LocalRegistService start that this requests. It posts a
 * student's check-in to the teacher's queue on the back end, then runs the service by hand.
 * Finally it waits for the course's lesson-1 presences to hold exactly one entry and checks that
 * entry's fields. The zone from Classroom.morning() is restored after the test.
 */
package com.norvevia.vui.teacher.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.activity.ConversationActivity;

/** While the teacher's roll call runs, the check-ins queued for the teacher become presences. */
@RunWith(RobolectricTestRunner.class)
public class LocalRegistServiceTest {

	private final TimeZone zone = Classroom.morning();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void aCheckInQueuedForTheTeacherBecomesThePresenceDuringTheRollCall() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "签到课", 0, 1, 10, 70);
		JsonNode student = Classroom.user("张三");
		Classroom.register(course, student);
		// Logging the teacher in last leaves the teacher, not the student, as the device's user.
		Classroom.login(teacher);

		// the teacher opens the course being taught while its roll call runs
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
				.putExtra("transitionID", 12).putExtra("course_name", "签到课").putExtra("course_UUID", course);
		Robolectric.buildActivity(ConversationActivity.class, intent).setup();
		Intent[] started = new Intent[1];
		TestBackend.waitFor("the check-in service", 10, () -> {
			// Robolectric only records started services, so the loop drains every recorded intent
			// and keeps the last one for LocalRegistService.
			for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				if (LocalRegistService.class.getName().equals(s.getComponent().getClassName())) {
					started[0] = s;
				}
			}
			return started[0] != null;
		});
		// The userUUID extra tells the service whose queue to read.
		assertEquals(teacher.path("uuid").asText(), started[0].getStringExtra("userUUID"));

		// a student's scan queues the check-in for the teacher (the scanner's extras)
		String student_uuid = student.path("uuid").asText();
		TestBackend.rest("POST", "/queues/users/" + teacher.path("uuid").asText() + "/messages",
				"{\"name\":\"" + student.path("username").asText() + "\",\"student_name\":\"张三\",\"student_uuid\":\""
						+ student_uuid + "\",\"course_detail\":\"" + course + "_1\",\"course_uuid\":\"" + course + "\"}");
		// The service is built from the captured intent, so it sees the same extras the activity
		// sent. startCommand passes flags 0 and start id 1.
		ServiceController<LocalRegistService> service = Robolectric.buildService(LocalRegistService.class, started[0])
				.create().startCommand(0, 1);
		try {
			TestBackend.waitFor("the presence", 10, () -> {
				try {
					return Classroom.presences(course, 1).size() == 1;
				} catch (Exception e) {
					// The lambda cannot throw checked exceptions, so a query error is rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
			});
		} finally {
			// Destroyed in finally, so the service stops even when the wait runs out.
			service.destroy();
		}
		JsonNode presence = Classroom.presences(course, 1).path(0);
		// The presence name is the course_detail followed by the student's uuid.
		assertEquals(course + "_1" + student_uuid, presence.path("name").asText());
		assertEquals("张三", presence.path("student_name").asText());
		assertEquals(student_uuid, presence.path("student_uuid").asText());
	}
}
