/*
 * Part of the stand-in for the Usergrid back end (stubs/server): the back end's worker. The app
 * posts its actions to the queue users/1e74302a-80e3-11e4-be22-6fc6e226692f; each message is taken
 * from that queue as it arrives and its work done in the store, one at a time:
 *   register / unregister     the registration's connections, user_courses {s}_{c} and the course's
 *                             already_register_student; the result goes to the student over XMPP
 *   checkin daycheckin        +10 points, once a day
 *   checkin coursecheckin     the presence of the student at the lesson (+50 points)
 *   job_server                the job's links and one student_job per registered student
 *   job_accumulator           a student read the job
 *   job_cancel                the job is closed
 *   evaluate                  evaluations/{c}_{s} and the averages on the course and its teacher
 *   addpersonpoint / signin   points for the profile items done (is_autheds 3), each once
 * and the review of a published course (review, called by the admin path of UsergridServer),
 * whose decision goes to the teacher over XMPP.
 * A user's points total is kept as point.daycheckin = [day of the last check-in, total], the form
 * the app reads.
 */
package stubs.usergrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Worker {

	/** The queue of Constants.STYSTEM_RECEIVER. */
	static final String QUEUE = "users/1e74302a-80e3-11e4-be22-6fc6e226692f";

	// register: 0 registered, 1 already registered, 2 not preregistered (the app preregisters
	// again and resends), 3 full, 4 registration closed, 5 no such course or student.
	// unregister: 0 unregistered, 1 was not registered, 5 no such course or student.
	static final int OK = 0;
	static final int ALREADY = 1;
	static final int NOT_PREREGISTERED = 2;
	static final int FULL = 3;
	static final int CLOSED = 4;
	static final int UNKNOWN = 5;

	static final int JOB_TYPE_ANNOUNCEMENTS = 2;
	static final int JOB_READ = 2;
	static final int JOB_CLOSED = 6;

	/** Points of the profile items (is_autheds keys), as the app's points screens show them. */
	private static final Map<String, Integer> PROFILE_POINTS = new LinkedHashMap<>();
	static {
		PROFILE_POINTS.put("survey", 200);
		PROFILE_POINTS.put("reality_name", 50);
		PROFILE_POINTS.put("address", 50);
		PROFILE_POINTS.put("head_portrait", 100);
		PROFILE_POINTS.put("identity_card", 50);
		PROFILE_POINTS.put("birthday", 100);
		PROFILE_POINTS.put("gender", 100);
		PROFILE_POINTS.put("hobby", 100);
	}
	private static final int DAYCHECKIN_POINTS = 10;
	private static final int COURSECHECKIN_POINTS = 50;
	private static final int COURSE_APPROVED_POINTS = 100;
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");

	private final Store store;
	private final Agent agent;

	Worker(Store store, Agent agent) {
		this.store = store;
		this.agent = agent;
	}

	/** Called after a message was posted to the queue: does the work of every message in ours. */
	synchronized void arrived(String queue) {
		if (!QUEUE.equals(queue)) {
			return;
		}
		for (ObjectNode m : store.takeMessages(queue)) {
			try {
				handle(m);
			} catch (Exception e) {
				System.out.println("worker: " + m + " failed: " + e);
			}
		}
	}

	private void handle(ObjectNode m) throws Store.StoreException {
		String action = m.path("action").asText("");
		switch (action) {
		case "register":
			register(m);
			break;
		case "unregister":
			unregister(m);
			break;
		case "checkin":
			if ("daycheckin".equals(m.path("type").asText())) {
				dayCheckin(m.path("name").asText());
			} else if ("coursecheckin".equals(m.path("type").asText())) {
				courseCheckin(m);
			}
			break;
		case "job_server":
			jobServer(m.path("job_uuid").asText(), m.path("course_uuid").asText(), m.path("job_type").asInt());
			break;
		case "job_accumulator":
			jobRead(m.path("job_uuid").asText(), m.path("name").asText());
			break;
		case "job_cancel":
			jobClose(m.path("job_uuid").asText());
			break;
		case "evaluate":
			evaluate(m.path("course").asText(), m.path("student").asText(), m.path("evaluation"));
			break;
		case "addpersonpoint":
		case "signin":
			profilePoints(m.path("name").asText());
			break;
		default:
			System.out.println("worker: unknown action " + m);
		}
	}

	// ---- registration

	private void register(ObjectNode m) throws Store.StoreException {
		String s = m.path("student").asText();
		String c = m.path("course").asText();
		ObjectNode course = store.get("courses", c);
		ObjectNode student = store.get("users", s);
		int code;
		if (course == null || student == null) {
			code = UNKNOWN;
		} else if (store.isConnected("users", s, "register", "courses", c)) {
			code = ALREADY;
		} else if (!store.isConnected("users", s, "preregister", "courses", c)) {
			code = NOT_PREREGISTERED;
		} else if (isClosed(course)) {
			code = CLOSED;
		} else if (isFull(course)) {
			code = FULL;
		} else {
			store.disconnect("users", s, "preregister", "courses", c);
			store.connect("users", s, "register", "courses", c);
			store.connect("courses", c, "beRegisteredBy", "users", s);
			userCourse(s, c);
			course = store.update("courses", c, Store.MAPPER.createObjectNode()
					.put("already_register_student", course.path("already_register_student").asInt() + 1));
			code = OK;
		}
		reply(student, m, code, course);
	}

	private void unregister(ObjectNode m) throws Store.StoreException {
		String s = m.path("student").asText();
		String c = m.path("course").asText();
		ObjectNode course = store.get("courses", c);
		ObjectNode student = store.get("users", s);
		int code;
		if (course == null || student == null) {
			code = UNKNOWN;
		} else {
			String sUuid = student.get("uuid").asText();
			String cUuid = course.get("uuid").asText();
			boolean was = store.disconnect("courses", c, "beRegisteredBy", "users", s);
			was |= store.disconnect("users", s, "register", "courses", c);
			store.disconnect("users", s, "preregister", "courses", c);
			store.delete("user_courses", sUuid + "_" + cUuid);
			if (was) {
				int count = Math.max(0, course.path("already_register_student").asInt() - 1);
				course = store.update("courses", c,
						Store.MAPPER.createObjectNode().put("already_register_student", count));
			}
			code = was ? OK : ALREADY;
		}
		reply(student, m, code, course);
	}

	/** The result as MakeSureActivity and BeautifulDetailActivity read it, to the student's phone. */
	private void reply(ObjectNode student, ObjectNode m, int code, ObjectNode course) {
		ObjectNode body = Store.MAPPER.createObjectNode();
		body.put("handle_result", code <= ALREADY ? "success" : "failure");
		body.put("err_code", code);
		body.put("already_register_student", course == null ? 0 : course.path("already_register_student").asInt());
		ObjectNode handled = body.putObject("handle_message");
		Iterator<Map.Entry<String, JsonNode>> fields = m.fields();
		while (fields.hasNext()) {
			Map.Entry<String, JsonNode> f = fields.next();
			if (!f.getKey().equals("uuid") && !f.getKey().equals("timestamp")) {
				handled.set(f.getKey(), f.getValue());
			}
		}
		String phone = student != null ? student.path("username").asText(null) : m.path("from").asText(null);
		agent.send(phone, body.toString());
	}

	/** Registration is closed outside register_open_date .. register_close_date or before approval. */
	private boolean isClosed(ObjectNode course) {
		if (!store.isConnected("links", "registeringcourses", "link", "courses", course.get("uuid").asText())) {
			return true;
		}
		LocalDate today = LocalDate.now();
		LocalDate open = day(course.path("register_open_date").asText(""));
		LocalDate close = day(course.path("register_close_date").asText(""));
		return (open != null && today.isBefore(open)) || (close != null && today.isAfter(close));
	}

	private static boolean isFull(ObjectNode course) {
		int max = course.path("max_register_student").asInt(0);
		return max > 0 && course.path("already_register_student").asInt() >= max;
	}

	/** The user_courses entity {s}_{c} of a registration (made when missing). */
	private ObjectNode userCourse(String s, String c) throws Store.StoreException {
		ObjectNode student = store.get("users", s);
		ObjectNode course = store.get("courses", c);
		String name = student.get("uuid").asText() + "_" + course.get("uuid").asText();
		ObjectNode uc = store.get("user_courses", name);
		if (uc == null) {
			uc = store.create("user_courses", Store.MAPPER.createObjectNode()
					.put("name", name)
					.put("student", student.get("uuid").asText())
					.put("course", course.get("uuid").asText()));
		}
		return uc;
	}

	// ---- course review

	/**
	 * The reviewer's decision on a course waiting under links/unauthedcourses. Approved: it opens
	 * for registration (links/registeringcourses), its teacher teaches it, and its lessons
	 * (course_details {c}_{n}) are made. Refused: authed_status 2 with the reason (one text per
	 * field: course_name, address, fee, course_open_date, pernum, description, pic; a plain text
	 * goes to description). The teacher gets the auditcourse reply. Null when there is no such
	 * course.
	 */
	synchronized ObjectNode review(String c, boolean approve, JsonNode reason) throws Store.StoreException {
		ObjectNode course = store.get("courses", c);
		if (course == null) {
			return null;
		}
		if (!store.isConnected("links", "unauthedcourses", "link", "courses", c)) {
			throw new Store.StoreException(400, "course_not_pending", "the course is not waiting for review");
		}
		String uuid = course.get("uuid").asText();
		ObjectNode teacher = teacherOf(course);
		store.disconnect("links", "unauthedcourses", "link", "courses", uuid);
		String number = "-1";
		if (approve) {
			store.connect("links", "registeringcourses", "link", "courses", uuid);
			if (teacher != null) {
				String t = teacher.get("uuid").asText();
				store.disconnect("users", t, "prepareopen", "courses", uuid);
				store.connect("users", t, "teach", "courses", uuid);
				store.connect("courses", uuid, "beTeachedBy", "users", t);
				number = String.valueOf(store.connected("users", t, "teach", "courses").size());
				addPoints(t, COURSE_APPROVED_POINTS, false);
			}
			store.removeFields("courses", uuid, "unauthed_reason");
			course = store.update("courses", uuid, Store.MAPPER.createObjectNode().put("authed_status", 3));
			makeLessons(course);
		} else {
			ObjectNode why = reason != null && reason.isObject() ? (ObjectNode) reason
					: Store.MAPPER.createObjectNode().put("description", reason == null ? "" : reason.asText());
			ObjectNode changes = Store.MAPPER.createObjectNode().put("authed_status", 2);
			changes.set("unauthed_reason", why);
			course = store.update("courses", uuid, changes);
		}
		ObjectNode body = Store.MAPPER.createObjectNode();
		body.put("action_reply", "auditcourse");
		body.put("status", approve ? "success" : "failure");
		body.put("course_uuid", uuid);
		body.put("coursename", course.path("course_name").asText(""));
		body.put("created", course.path("created").asText());
		body.put("category", course.path("category").asText(""));
		body.put("No", number);
		agent.send(teacher == null ? null : teacher.path("username").asText(null), body.toString());
		return course;
	}

	/** The course's teacher: its teacher field (uuid or phone), else the user who published it. */
	private ObjectNode teacherOf(ObjectNode course) {
		ObjectNode teacher = store.get("users", course.path("teacher").asText(null));
		if (teacher != null) {
			return teacher;
		}
		for (ObjectNode user : store.list("users")) {
			if (store.isConnected("users", user.get("uuid").asText(), "prepareopen", "courses",
					course.get("uuid").asText())) {
				return user;
			}
		}
		return null;
	}

	/** The lessons of every course open for registration that were not made yet (seeded ones). */
	synchronized void makeLessons() throws Store.StoreException {
		for (ObjectNode course : store.connected("links", "registeringcourses", "link", "courses")) {
			makeLessons(course);
		}
	}

	/**
	 * The course's lessons: from course_start_date on, each day whose weekday ("1" Monday .. "7"
	 * Sunday) is in course_date_time.date_times, number_of_lessons of them, as course_details
	 * {c}_{n} linked by courses/{c}/has_many.
	 */
	private void makeLessons(ObjectNode course) throws Store.StoreException {
		String uuid = course.get("uuid").asText();
		LocalDate day = day(course.path("course_start_date").asText(""));
		int count = course.path("number_of_lessons").asInt(0);
		Map<DayOfWeek, JsonNode> slots = new LinkedHashMap<>();
		for (JsonNode slot : course.path("course_date_time").path("date_times")) {
			int weekday = slot.path("date").asInt(0);
			if (weekday >= 1 && weekday <= 7) {
				slots.put(DayOfWeek.of(weekday), slot);
			}
		}
		if (day == null || slots.isEmpty()) {
			return;
		}
		for (int n = 1; n <= count; day = day.plusDays(1)) {
			JsonNode slot = slots.get(day.getDayOfWeek());
			if (slot == null) {
				continue;
			}
			String name = uuid + "_" + n++;
			if (store.get("course_details", name) == null) {
				store.create("course_details", Store.MAPPER.createObjectNode()
						.put("name", name)
						.put("date", day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth())
						.put("start_time", slot.path("start_time").asText())
						.put("end_time", slot.path("end_time").asText()));
			}
			store.connect("courses", uuid, "has_many", "course_details", name);
		}
	}

	// ---- check-ins and points

	private void dayCheckin(String user) throws Store.StoreException {
		addPoints(user, DAYCHECKIN_POINTS, true);
	}

	/** The presence {course_detail}{student} at the lesson, as LocalRegistService makes it. */
	private void courseCheckin(ObjectNode m) throws Store.StoreException {
		String detail = m.path("course_detail").asText();
		String student = m.path("student_uuid").asText();
		String name = detail + student;
		if (store.get("course_details", detail) == null || store.get("presences", name) != null) {
			System.out.println("worker: no presence made for " + m);
			return;
		}
		store.create("presences", Store.MAPPER.createObjectNode()
				.put("name", name)
				.put("student_name", m.path("student_name").asText())
				.put("student_uuid", student)
				.put("date", m.path("date").asText())
				.put("time", m.path("time").asText())
				.put("present_type", m.path("present_type").asText("student_app_present")));
		store.connect("course_details", detail, "has_many", "presences", name);
		addPoints(student, COURSECHECKIN_POINTS, false);
	}

	/** Points for each profile item done (is_autheds 3) that was not rewarded yet. */
	private void profilePoints(String user) throws Store.StoreException {
		ObjectNode u = store.get("users", user);
		if (u == null) {
			return;
		}
		ObjectNode point = point(u);
		ArrayNode rewarded = point.has("rewarded") ? (ArrayNode) point.get("rewarded") : point.putArray("rewarded");
		List<String> done = new ArrayList<>();
		rewarded.forEach(k -> done.add(k.asText()));
		int points = 0;
		for (Map.Entry<String, Integer> item : PROFILE_POINTS.entrySet()) {
			if (u.path("is_autheds").path(item.getKey()).asInt() == 3 && !done.contains(item.getKey())) {
				rewarded.add(item.getKey());
				points += item.getValue();
			}
		}
		store.update("users", user, Store.MAPPER.createObjectNode().set("point", point));
		addPoints(user, points, false);
	}

	/**
	 * Adds to the user's total; a check-in also sets the day, and counts only once a day.
	 */
	private void addPoints(String user, int points, boolean checkin) throws Store.StoreException {
		ObjectNode u = store.get("users", user);
		if (u == null || (points == 0 && !checkin)) {
			return;
		}
		ObjectNode point = point(u);
		JsonNode was = point.path("daycheckin");
		String today = LocalDate.now().toString();
		String day = was.path(0).asText("");
		if (checkin && today.equals(day)) {
			return;
		}
		ArrayNode daycheckin = point.putArray("daycheckin");
		daycheckin.add(checkin ? today : day);
		daycheckin.add(was.path(1).asInt(0) + points);
		store.update("users", user, Store.MAPPER.createObjectNode().set("point", point));
	}

	private static ObjectNode point(ObjectNode user) {
		JsonNode point = user.get("point");
		if (point != null && point.isObject()) {
			return (ObjectNode) point;
		}
		ObjectNode fresh = Store.MAPPER.createObjectNode();
		if (point != null && point.isNumber()) {
			fresh.putArray("daycheckin").add("").add(point.asInt());
		}
		return fresh;
	}

	// ---- jobs

	/**
	 * Links the job to its course (has_many, and has_many_jobs or has_many_announcements by its
	 * type), gives each registered student a student_job {j}_{s} (status 1 unread, score -1)
	 * linked from the student, the student's user_courses and the job, and sets total_student.
	 */
	private void jobServer(String j, String c, int type) throws Store.StoreException {
		ObjectNode job = store.get("jobs", j);
		ObjectNode course = store.get("courses", c);
		if (job == null || course == null) {
			System.out.println("worker: no job " + j + " or course " + c);
			return;
		}
		String verb = type == JOB_TYPE_ANNOUNCEMENTS ? "has_many_announcements" : "has_many_jobs";
		store.connect("courses", c, "has_many", "jobs", j);
		store.connect("courses", c, verb, "jobs", j);
		List<ObjectNode> students = store.connected("courses", c, "beRegisteredBy", "users");
		for (ObjectNode student : students) {
			String s = student.get("uuid").asText();
			String name = job.get("uuid").asText() + "_" + s;
			if (store.get("student_jobs", name) != null) {
				continue;
			}
			ObjectNode fields = job.deepCopy();
			fields.remove(List.of("uuid", "type", "created", "modified", "metadata",
					"already_read_student", "total_student", "already_complete_student"));
			fields.put("name", name);
			fields.put("job_uuid", job.get("uuid").asText());
			fields.put("username", student.path("name").asText(""));
			fields.put("phone", student.path("username").asText(""));
			fields.put("reality_name", student.path("reality_name").asText(""));
			fields.put("score", -1.0);
			fields.put("status", 1);
			store.create("student_jobs", fields);
			String uc = userCourse(s, c).get("uuid").asText();
			for (String v : List.of("has_many", verb)) {
				store.connect("users", s, v, "student_jobs", name);
				store.connect("user_courses", uc, v, "student_jobs", name);
			}
			store.connect("jobs", j, "has_many_member_student_jobs", "student_jobs", name);
		}
		store.update("jobs", j, Store.MAPPER.createObjectNode().put("total_student",
				store.connected("jobs", j, "has_many_member_student_jobs", "student_jobs").size()));
	}

	/** The student's student_job becomes read (2) and the job counts one more reader. */
	private void jobRead(String j, String s) throws Store.StoreException {
		ObjectNode job = store.get("jobs", j);
		ObjectNode sj = job == null ? null : store.get("student_jobs", job.get("uuid").asText() + "_" + s);
		if (sj == null || sj.path("status").asInt() != 1) {
			return;
		}
		store.update("student_jobs", sj.get("uuid").asText(), Store.MAPPER.createObjectNode().put("status", JOB_READ));
		store.update("jobs", j, Store.MAPPER.createObjectNode()
				.put("already_read_student", job.path("already_read_student").asInt() + 1));
	}

	/** The job and every student's copy are closed (6). */
	private void jobClose(String j) throws Store.StoreException {
		if (store.get("jobs", j) == null) {
			return;
		}
		store.update("jobs", j, Store.MAPPER.createObjectNode().put("status", JOB_CLOSED));
		for (ObjectNode sj : store.connected("jobs", j, "has_many_member_student_jobs", "student_jobs")) {
			store.update("student_jobs", sj.get("uuid").asText(), Store.MAPPER.createObjectNode().put("status", JOB_CLOSED));
		}
	}

	// ---- evaluations

	private static final List<String> SCORES = List.of("overall", "arrangement", "attitude", "effect");

	/**
	 * The student's scores as evaluations/{c}_{s}; the course's evaluation is the mean of its
	 * evaluations, its teacher's the mean over the courses the teacher teaches.
	 */
	private void evaluate(String c, String s, JsonNode scores) throws Store.StoreException {
		ObjectNode course = store.get("courses", c);
		ObjectNode student = store.get("users", s);
		if (course == null || student == null) {
			return;
		}
		String cUuid = course.get("uuid").asText();
		String name = cUuid + "_" + student.get("uuid").asText();
		ObjectNode fields = Store.MAPPER.createObjectNode().put("name", name).put("course", cUuid)
				.put("student", student.get("uuid").asText());
		for (String k : SCORES) {
			fields.put(k, scores.path(k).asDouble());
		}
		if (store.get("evaluations", name) == null) {
			store.create("evaluations", fields);
		} else {
			store.update("evaluations", name, fields);
		}
		List<String> courses = new ArrayList<>(List.of(cUuid));
		store.update("courses", cUuid, Store.MAPPER.createObjectNode().set("evaluation", mean(courses)));
		ObjectNode teacher = teacherOf(course);
		if (teacher != null) {
			courses.clear();
			store.connected("users", teacher.get("uuid").asText(), "teach", "courses")
					.forEach(tc -> courses.add(tc.get("uuid").asText()));
			store.update("users", teacher.get("uuid").asText(),
					Store.MAPPER.createObjectNode().set("evaluation", mean(courses)));
		}
	}

	/** The mean of each score over the evaluations of the courses, to one decimal. */
	private ObjectNode mean(List<String> courses) {
		double[] sums = new double[SCORES.size()];
		int n = 0;
		for (ObjectNode e : store.list("evaluations")) {
			if (courses.contains(e.path("course").asText())) {
				n++;
				for (int i = 0; i < sums.length; i++) {
					sums[i] += e.path(SCORES.get(i)).asDouble();
				}
			}
		}
		ObjectNode mean = Store.MAPPER.createObjectNode();
		for (int i = 0; i < sums.length; i++) {
			mean.put(SCORES.get(i), n == 0 ? 0 : Math.round(sums[i] / n * 10) / 10.0);
		}
		return mean;
	}

	private static LocalDate day(String text) {
		try {
			return LocalDate.parse(text.trim(), DAY);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
