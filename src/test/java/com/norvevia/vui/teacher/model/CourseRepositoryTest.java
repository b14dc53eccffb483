/*
 * Checks that CourseRepository pages the courses near the device's location. The test places
 * sixteen open courses at growing distance from a spot, plus one out of range, then points
 * LocationClientUtil at the spot. It loads a first page, a second page and then tries a third.
 * Each load waits for the first callback and requires it to be a parsed page, while
 * repo.getCourses() accumulates across pages. The static location is saved when the test object is
 * made and restored after the test.
 */
package com.norvevia.vui.teacher.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.util.LocationClientUtil;

@RunWith(RobolectricTestRunner.class)
public class CourseRepositoryTest {

	private final double latitude = LocationClientUtil.latitude;
	private final double longitude = LocationClientUtil.longitude;
	/**
	 * Callback outcomes of the current load, in arrival order; cleared at the start of each load.
	 */
	private final List<String> finished = new ArrayList<String>();

	@After
	public void restoreLocation() {
		LocationClientUtil.latitude = latitude;
		LocationClientUtil.longitude = longitude;
	}

	@Test
	public void theLocationQueryPagesTheCoursesInRangeNearestFirst() throws Exception {
		// A spot in the open sea, where only this test's courses lie.
		Random random = new Random();
		// A random spot keeps repeated runs from seeing courses left at the same place by earlier
		// runs.
		double lat = -45 + random.nextDouble() * 5, lng = -140 + random.nextDouble() * 5;
		List<String> byDistance = new ArrayList<String>();
		// Each 0.01 degree of latitude is about 1.1 km. Inserting at index 0 while km counts down
		// leaves byDistance nearest first: [km 1, km 2, ..., km 16].
		for (int km = 16; km >= 1; km--) {
			byDistance.add(0, openCourse(lat + km * 0.01, lng));
		}
		openCourse(lat + 0.6, lng); // about 67 km away, beyond the 50 km of the query
		LocationClientUtil.latitude = lat;
		LocationClientUtil.longitude = lng;
		CourseRepository repo = CourseRepository.getInstance();

		load(repo, CourseRepository.LOAD_DATAS_FIRST);
		// Comparing sets checks which fifteen nearest courses the first page holds, not their
		// order within it.
		assertEquals(new HashSet<String>(byDistance.subList(0, 15)), uuids(repo));

		load(repo, CourseRepository.LOAD_DATAS_LOAD_MORE);
		// After the second page the repository holds all sixteen, so the farthest in-range course
		// arrived with that page and the out-of-range one never did.
		assertEquals(new HashSet<String>(byDistance), uuids(repo));

		// The one-argument loadDatas reports NO_MORE_DATA directly once the pages are used up.
		assertEquals(CourseRepository.NO_MORE_DATA, repo.loadDatas(CourseRepository.LOAD_DATAS_LOAD_MORE));
	}

	/** A course open for registration at that spot; its uuid. */
	private static String openCourse(double lat, double lng) throws Exception {
		String uuid = TestBackend.rest("POST", "/courses", "{\"course_name\":\"附近课程\",\"category\":\"课程\","
				+ "\"location\":{\"latitude\":" + lat + ",\"longitude\":" + lng + "}}")
				.path("entities").path(0).path("uuid").asText();
		// Linking the course to registeringcourses is what makes it open for registration.
		TestBackend.rest("POST", "/links/registeringcourses/link/courses/" + uuid, null);
		return uuid;
	}

	private void load(CourseRepository repo, int mode) {
		finished.clear();
		repo.loadDatas(mode, new CourseRepository.LoadDatasCallback() {
			@Override
			public void onResponseNull() {
				finished.add("null");
			}

			@Override
			public void onResponseFinished() {
			}

			@Override
			public void onResponseException(Exception e) {
				finished.add(e.toString());
			}

			@Override
			public void onFinishParseDatas(List<Map<String, Object>> datas) {
				finished.add("parsed");
			}

			@Override
			public void onNoMoreData() {
				finished.add("no more");
			}
		});
		// onResponseFinished records nothing, so it alone never ends this wait; any other callback
		// does.
		TestBackend.waitFor("a page of courses", 20, () -> !finished.isEmpty());
		assertEquals("parsed", finished.get(0));
	}

	private static Set<String> uuids(CourseRepository repo) {
		Set<String> uuids = new HashSet<String>();
		for (Map<String, Object> course : repo.getCourses()) {
			uuids.add((String) course.get("uuid"));
		}
		return uuids;
	}
}
