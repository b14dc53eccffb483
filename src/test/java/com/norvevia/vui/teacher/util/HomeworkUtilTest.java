/*
 * Publishes a homework job as a teacher and checks that every registered student's HomeworkUtil
 * lists it as not complete. The course, with room for five, and the two registrations come from
 * RequestServersUtilTest's helpers. logIn switches the shared ClientController between users:
 * first the teacher publishes, then each student loads. answer turns an asynchronous client call
 * into a list the test polls. Finally the back end's job record must count both students.
 */
package com.norvevia.vui.teacher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.model.Job;

@RunWith(RobolectricTestRunner.class)
public class HomeworkUtilTest {

	@Test
	public void aPublishedJobReachesEachRegisteredStudentsList() throws Exception {
		String teacherPhone = TestBackend.newPhone();
		JsonNode teacher = TestBackend.newUser(teacherPhone, "teach1", "王老师");
		String course = RequestServersUtilTest.openCourse(teacher, 5, 0);
		String[] students = { TestBackend.newPhone(), TestBackend.newPhone() };
		for (String phone : students) {
			// Each student's name takes the phone number's tail after its first seven characters,
			// so the two students get different names.
			String uuid = TestBackend.newUser(phone, "study1", "学生" + phone.substring(7)).path("uuid").asText();
			RequestServersUtilTest.register(uuid, teacher.path("uuid").asText(), phone, course);
		}

		logIn(teacherPhone, "teach1");
		Job job = new Job();
		// Dates use the yyyy.MM.dd pattern, and the deadline falls two days after today's publish
		// date.
		String deadline = LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
		job.setJob_title("练习十道死活题");
		job.setJob_description("本周内完成棋谱上的十道死活题");
		job.setPublish_date(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
		job.setPublish_time("08:30");
		job.setDeadline(deadline);
		job.setJob_type(Job.JOB_TYPE_SIMPLE);
		// Adding the current millis to the title gives each run a distinct job name.
		job.setName(job.getJob_title() + System.currentTimeMillis());
		// The teacher's name is read from the client's current user, so logIn must have run before
		// this line.
		job.setTeacher(VHApplication.getUGClient().getUser().getPorperName());
		// The counters start at 0, yet the last check expects the back end to end with
		// total_student at 2.
		job.setAlready_read_student(0);
		job.setTotal_student(0);
		job.setAlready_complete_student(0);
		List<Integer> steps = new ArrayList<Integer>();
		VHApplication.getUGClient().postJobMessageStepFirstWithoutUploadFileAsyn(job, course, answer(steps));
		TestBackend.waitFor("the job published", 20, () -> !steps.isEmpty());
		// The publish callback's first value must be 2.
		assertEquals(Integer.valueOf(2), steps.get(0));

		for (String phone : students) {
			logIn(phone, "study1");
			HomeworkUtil homework = new HomeworkUtil(VHApplication.getInstance());
			List<Boolean> loaded = new ArrayList<Boolean>();
			// requestAllDataOfStudent reports a Boolean, and the test requires it to be true.
			homework.requestAllDataOfStudent(loaded::add);
			TestBackend.waitFor("the student's homework", 20, () -> !loaded.isEmpty());
			assertTrue(loaded.get(0));
			List<String> titles = new ArrayList<String>();
			// The not-complete jobs come in groups. Flattening every group to title/course_name
			// pairs must give exactly this course's one job.
			for (List<Map<String, JsonNode>> group : homework.getNotCompleteData().values()) {
				for (Map<String, JsonNode> item : group) {
					titles.add(item.get("job_title").asText() + "/" + item.get("course_name").asText());
				}
			}
			assertEquals(List.of("练习十道死活题/少儿围棋"), titles);
			assertEquals(1, homework.getNotCompleteStatusCount());
		}
		// This relies on the publish call having filled in the job's uuid.
		assertEquals(2, TestBackend.rest("GET", "/jobs/" + job.getUuid(), null).path("entities").path(0)
				.path("total_student").asInt());
	}

	/** Logs in as the app's screens do, which also sets the controller's user. */
	private static void logIn(String phone, String password) {
		ClientController client = VHApplication.getUGClient();
		List<ApiResponse> answers = new ArrayList<ApiResponse>();
		// onException records nothing, so a failed log-in shows only as the wait below running
		// out.
		client.authorizeAppUserAsync(phone, password, new ApiResponseCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				answers.add(response);
			}

			@Override
			public void onException(Exception e) {
			}
		});
		TestBackend.waitFor("the log-in", 20, () -> !answers.isEmpty());
		// Confirms the controller's user is now this phone, which every later call made through
		// the controller depends on.
		assertEquals(phone, client.getUser().getUsername());
	}

	/**
	 * Collects every response into answers. Exceptions are dropped, so callers notice a failure
	 * only by waiting in vain.
	 */
	private static <T> ClientCallback<T> answer(List<T> answers) {
		return new ClientCallback<T>() {
			@Override
			public void onResponse(T response) {
				answers.add(response);
			}

			@Override
			public void onException(Exception e) {
			}
		};
	}
}
